// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.spi;

/**
 * Process events, bound in the definition as Event eventType="before-start-proc|after-start-proc|
 * before-complete-proc|after-complete-proc" action="beanName". The rollback pair is fired by the project.
 */
public interface IProcessTriggerEvent {
    void beforeStart(long processInstId);

    void afterStart(long processInstId);

    void beforeComplete(long processInstId);

    void afterComplete(long processInstId);

    /** Before a withdrawal of the process; does nothing unless overridden. */
    default void beforeRollbacked(long processInstId) {
    }

    /** After a withdrawal of the process; does nothing unless overridden. */
    default void afterRollbacked(long processInstId) {
    }
}
