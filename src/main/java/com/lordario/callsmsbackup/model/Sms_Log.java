/*
 * Holds one SMS as text, read from the Telephony provider by Sms_Activity.getSmsLogs, then listed,
 * filtered, saved and restored. The getters and setters only read and write the public fields.
 */
package com.lordario.callsmsbackup.model;

/**
 * One SMS, as listed, saved and restored. Every field is text; time is the formatted date and
 * time_no_format the raw one.
 */
public class Sms_Log {
    /**
     * Both ids are copied from the provider's _ID and THREAD_ID columns as text.
     */
    public String id;
    public String threadId;
    public String address;
    public String msg;
    /**
     * One of Sms_Activity.folder_name, chosen by the provider's TYPE code, for example 2 gives
     * "Sent". The screen's spinner filters on this name.
     */
    public String folderName;
    /**
     * Formatted as "dd-MMM-yyyy HH:mm" in the device's default time zone.
     */
    public String time;
    /**
     * Epoch milliseconds as text, exactly as the provider's DATE column gives them.
     */
    public String time_no_format;
    /**
     * The READ, STATUS, SERVICE_CENTER, PERSON and SEEN columns, copied unchanged, and null where
     * the provider has no value.
     */
    public String readState;
    public String status;
    public String service_centre;
    public String person;
    public String seen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_no_format() {
        return time_no_format;
    }

    public void setTime_no_format(String time_no_format) {
        this.time_no_format = time_no_format;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_centre() {
        return service_centre;
    }

    public void setService_centre(String service_centre) {
        this.service_centre = service_centre;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }
}
