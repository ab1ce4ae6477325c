// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.spi;

/**
 * Activity events, bound on an Activity as Event eventType="before-start-act|after-start-act|
 * before-complete-act|after-complete-act" action="beanName". The rollback pair is fired by the project.
 */
public interface IActivityTriggerEvent {
    void beforeStart(long processInstId, String activityDefId);

    void afterStart(long processInstId, long activityInstId);

    void beforeComplete(long processInstId, long activityInstId);

    void afterComplete(long processInstId, long activityInstId);

    /** Before a withdrawal of the activity; does nothing unless overridden. */
    default void beforeRollbacked(long processInstId, long activityInstId, String activityDefId) {
    }

    /** After a withdrawal of the activity; does nothing unless overridden. */
    default void afterRollbacked(long processInstId, long activityInstId, String activityDefId) {
    }
}
