package com.sonyericsson.cs.device.servicelogic;

/**
 * Listener to update the service progress.
 *
 */
public interface TickListener {

    /**
     * Notifies that ticks have passed.
     *
     * @param ticks The number of ticks.
     */
    public void tick(int ticks);

    /**
     * Update the end of the task.
     *
     * @param ticks The number of ticks.
     */
    public void end(int ticks);
}
