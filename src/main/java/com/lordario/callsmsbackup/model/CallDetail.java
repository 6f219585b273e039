/*
 * Holds one call log entry as plain text fields, filled when the call log is read and written out
 * again when calls are saved or restored. The getters and setters only read and write the public
 * fields.
 */
package com.lordario.callsmsbackup.model;

/**
 * One call of the call log, as listed, saved and restored. Every field is text.
 */
public class CallDetail {
    /**
     * When the call log has no cached name, the list, the saved files and the initials drawable
     * all show "Unknown".
     */
    public String name;
    public String number;
    /**
     * Raw seconds as text, for example "3725". This is what the XML backup writes.
     */
    public String duration;
    /**
     * The same seconds as hours, minutes and seconds, for example 3725 gives "01:02:05".
     */
    public String duration_formatted;
    public String call_time;
    public String call_date;
    /**
     * A label such as "Incoming", "Outgoing", "Missed" or "Rejected". A type code without a label
     * leaves it null.
     */
    public String call_type;
    public String geo_addres;
    /**
     * A SIM display name, found by matching the call's phone account id against the active
     * subscriptions.
     */
    public String sim_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration_formatted() {
        return duration_formatted;
    }

    public void setDuration_formatted(String duration_formatted) {
        this.duration_formatted = duration_formatted;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getCall_date() {
        return call_date;
    }

    public void setCall_date(String call_date) {
        this.call_date = call_date;
    }

    public String getCall_type() {
        return call_type;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public String getGeo_addres() {
        return geo_addres;
    }

    public void setGeo_addres(String geo_addres) {
        this.geo_addres = geo_addres;
    }

    public String getSim_name() {
        return sim_name;
    }

    public void setSim_name(String sim_name) {
        this.sim_name = sim_name;
    }
}
