package com.ur.domain.event;

/**
 * Listens for the program's shutdown, announced through the EventNotificationService.
 */
public interface ShutdownListener
{

  void cleanUp();

}
