/*
 * Wraps one EventBus message, an int id naming the event and any payload object, and keeps a text
 * message that is filled from the payload whenever the payload is a String.
 */
package com.tallatix.android.model.json;

/**
 * An EventBus message: an id that says what happened and the object it carries.
 */
public class EventMessage {
    private int id;
    private Object obj;
    /**
     * Null unless the payload was a String or setMsg has been called; setMsg changes only this
     * text and leaves obj as it was.
     */
    private String msg;

    /** A String object is also the message text (the update version, the avatar address). */
    public EventMessage(int id, Object obj) {
        this.id = id;
        this.obj = obj;
        if (obj instanceof String) {
            this.msg = (String) obj;
        }
    }

    public int getId() {
        return id;
    }

    public Object getObj() {
        return obj;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
