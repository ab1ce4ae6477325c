// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.service.spi;

/** Application exception handler beans, offered by name in the designer; a marker type this engine does not call. */
public interface IApplicationExecptionAction {
}
