// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.engine.model.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ustcsoft.usiflow.engine.model.Participant;

/**
 * One Activity of a definition. type: start, finish, toolApp or manual; wiMode single/multi; finishRule
 * all/specifyNum/specifyPercent; participantType process-starter/act-logic/act-executer/other (listed).
 */
public class ActivityElement {
    private String id;
    private String name;
    private String type;
    private String description;
    private String wiMode;
    private String finishRule;
    private int finishRquiredNum;
    private double finishRequiredPercent;
    private String splitMode;
    private String joinMode;
    private String autoFinish;
    private String actPerm;
    private long limitTime;
    /** Bean name of the IToolAppAction run by a toolApp activity. */
    private String action;
    private String participantType;
    private String particiLogic;
    private String particiSpecActID;
    private String copyparticipantType;
    private String copyparticiLogic;
    private String copyparticiSpecActID;
    private Boolean isAllowAppointParticipants;
    private Boolean isAllowAppointcopyParticipants = Boolean.FALSE;
    private Boolean isAllowAddParticipants;
    private Boolean isFreeActivity;
    private Boolean isAllowFile;
    private List<Participant> participants = new ArrayList<>();
    private List<Participant> copyparticipants = new ArrayList<>();
    private Map<String, String> properties = new LinkedHashMap<>();
    private List<EventElement> events = new ArrayList<>();
    private List<TransitionElement> afterTrans = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getWiMode() { return wiMode; }
    public void setWiMode(String wiMode) { this.wiMode = wiMode; }

    public String getFinishRule() { return finishRule; }
    public void setFinishRule(String finishRule) { this.finishRule = finishRule; }

    public int getFinishRquiredNum() { return finishRquiredNum; }
    public void setFinishRquiredNum(int finishRquiredNum) { this.finishRquiredNum = finishRquiredNum; }

    public double getFinishRequiredPercent() { return finishRequiredPercent; }
    public void setFinishRequiredPercent(double finishRequiredPercent) { this.finishRequiredPercent = finishRequiredPercent; }

    public String getSplitMode() { return splitMode; }
    public void setSplitMode(String splitMode) { this.splitMode = splitMode; }

    public String getJoinMode() { return joinMode; }
    public void setJoinMode(String joinMode) { this.joinMode = joinMode; }

    public String getAutoFinish() { return autoFinish; }
    public void setAutoFinish(String autoFinish) { this.autoFinish = autoFinish; }

    public String getActPerm() { return actPerm; }
    public void setActPerm(String actPerm) { this.actPerm = actPerm; }

    public long getLimitTime() { return limitTime; }
    public void setLimitTime(long limitTime) { this.limitTime = limitTime; }

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }

    public String getParticipantType() { return participantType; }
    public void setParticipantType(String participantType) { this.participantType = participantType; }

    public String getParticiLogic() { return particiLogic; }
    public void setParticiLogic(String particiLogic) { this.particiLogic = particiLogic; }

    public String getParticiSpecActID() { return particiSpecActID; }
    public void setParticiSpecActID(String particiSpecActID) { this.particiSpecActID = particiSpecActID; }

    public String getCopyparticipantType() { return copyparticipantType; }
    public void setCopyparticipantType(String copyparticipantType) { this.copyparticipantType = copyparticipantType; }

    public String getCopyparticiLogic() { return copyparticiLogic; }
    public void setCopyparticiLogic(String copyparticiLogic) { this.copyparticiLogic = copyparticiLogic; }

    public String getCopyparticiSpecActID() { return copyparticiSpecActID; }
    public void setCopyparticiSpecActID(String copyparticiSpecActID) { this.copyparticiSpecActID = copyparticiSpecActID; }

    public Boolean getIsAllowAppointParticipants() { return isAllowAppointParticipants; }
    public void setIsAllowAppointParticipants(Boolean isAllowAppointParticipants) { this.isAllowAppointParticipants = isAllowAppointParticipants; }

    public Boolean getIsAllowAppointcopyParticipants() { return isAllowAppointcopyParticipants; }
    public void setIsAllowAppointcopyParticipants(Boolean isAllowAppointcopyParticipants) { this.isAllowAppointcopyParticipants = isAllowAppointcopyParticipants; }

    public Boolean getIsAllowAddParticipants() { return isAllowAddParticipants; }
    public void setIsAllowAddParticipants(Boolean isAllowAddParticipants) { this.isAllowAddParticipants = isAllowAddParticipants; }

    public Boolean getIsFreeActivity() { return isFreeActivity; }
    public void setIsFreeActivity(Boolean isFreeActivity) { this.isFreeActivity = isFreeActivity; }

    public Boolean getIsAllowFile() { return isAllowFile; }
    public void setIsAllowFile(Boolean isAllowFile) { this.isAllowFile = isAllowFile; }

    public List<Participant> getParticipants() { return participants; }
    public void setParticipants(List<Participant> participants) { this.participants = participants; }

    public List<Participant> getCopyparticipants() { return copyparticipants; }
    public void setCopyparticipants(List<Participant> copyparticipants) { this.copyparticipants = copyparticipants; }
    public Map<String, String> getProperties() { return properties; }
    public void setProperties(Map<String, String> properties) { this.properties = properties; }

    public List<EventElement> getEvents() { return events; }
    public void setEvents(List<EventElement> events) { this.events = events; }

    public List<TransitionElement> getAfterTrans() { return afterTrans; }
    public void setAfterTrans(List<TransitionElement> afterTrans) { this.afterTrans = afterTrans; }
}
