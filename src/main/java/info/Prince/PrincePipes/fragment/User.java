/*
 * Holds a username and display name, both filled from the same "Brand" field when built from a
 * JSON object.
 */
package info.Prince.PrincePipes.fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class User
{
    private String _username;
    private String _displayName;

    public User()
    {
        // Default constructor
    }

    public User(JSONObject obj)
    {
        // A null object or a missing "Brand" key leaves both fields null; the JSONException is
        // only printed.
        if (obj != null)
        {
            try
            {
                setUsername(obj.getString("Brand"));
                setDisplayName(obj.getString("Brand"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public String getUsername() {
        return _username;
    }

    public void setUsername(String _username) {
        this._username = _username;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public void setDisplayName(String _displayName) {
        this._displayName = _displayName;
    }
}
