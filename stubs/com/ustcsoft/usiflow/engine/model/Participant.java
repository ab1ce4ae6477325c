// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model;

/** Row of WF_PARTICIPANT, or a participant of the definition XML; particType is person, role or organization. */
public class Participant {
    private long particId;
    private long workItemId;
    private String participant;
    private String participant2;
    private String particType;
    private String isdefault;

    public long getParticId() { return particId; }
    public void setParticId(long particId) { this.particId = particId; }

    public long getWorkItemId() { return workItemId; }
    public void setWorkItemId(long workItemId) { this.workItemId = workItemId; }

    public String getParticipant() { return participant; }
    public void setParticipant(String participant) { this.participant = participant; }

    public String getParticipant2() { return participant2; }
    public void setParticipant2(String participant2) { this.participant2 = participant2; }

    public String getParticType() { return particType; }
    public void setParticType(String particType) { this.particType = particType; }

    public String getIsdefault() { return isdefault; }
    public void setIsdefault(String isdefault) { this.isdefault = isdefault; }
}
