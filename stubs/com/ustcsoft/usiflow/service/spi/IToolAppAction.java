// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.spi;

/** Work of a toolApp activity (its "action" names the bean); the activity completes when this returns. */
public interface IToolAppAction {
    void execute(long processInstId, long activityInstId);
}
