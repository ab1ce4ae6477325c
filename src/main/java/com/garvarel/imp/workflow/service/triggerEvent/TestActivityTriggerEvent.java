/*
 * Activity-level trigger hook whose before and after start and complete callbacks all have empty
 * bodies. Registering it therefore leaves activity processing unchanged.
 */
package com.garvarel.imp.workflow.service.triggerEvent;

import com.ustcsoft.usiflow.service.spi.IActivityTriggerEvent;

public class TestActivityTriggerEvent implements IActivityTriggerEvent {

    @Override
    public void beforeStart(long processInstId, String activityId) {

    }

    @Override
    public void afterStart(long processInstId, long activityInstId) {

    }

    @Override
    public void beforeComplete(long processInstId, long activityInstId) {

    }

    @Override
    public void afterComplete(long processInstId, long activityInstId) {

    }

}
