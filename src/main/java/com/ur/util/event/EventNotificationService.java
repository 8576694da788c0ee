package com.ur.util.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Keeps listeners by their type and reaches them when the program announces an event of that type.
 */
public final class EventNotificationService
{

  /** A listener with the source whose events it wants, null for any source. */
  private record Registration(Object source, Object listener)
  {
  }

  private static final Map<Class<?>, List<Registration>> LISTENERS = new HashMap<>();

  private EventNotificationService()
  {

  }

  /**
   * @param source the object whose events the listener wants, or null for events from any source.
   * @param type the listener type, such as ShutdownListener.class.
   * @param listener the listener.
   */
  public static synchronized <T> void register(Object source, Class<T> type, T listener)
  {
    LISTENERS.computeIfAbsent(type, key -> new ArrayList<>()).add(new Registration(source,
        listener));
  }

  /**
   * Hands each listener of the type, registered for this source or for any source, to the event.
   */
  public static <T> void notifyListeners(Object source, Class<T> type, Consumer<? super T> event)
  {
    List<Registration> registrations;
    synchronized (EventNotificationService.class)
    {
      registrations = new ArrayList<>(LISTENERS.getOrDefault(type, List.of()));
    }
    for (Registration each : registrations)
    {
      if (each.source() == null || each.source() == source)
      {
        event.accept(type.cast(each.listener()));
      }
    }
  }

}
