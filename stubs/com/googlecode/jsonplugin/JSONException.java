// Stand-in for the JSON plugin's checked exception, named in a throws clause.
package com.googlecode.jsonplugin;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }
}
