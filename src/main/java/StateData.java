/**
 * Pairs an action id with a description; each setter keeps the old value on an empty string and
 * throws NullPointerException on null.
 */
public class StateData {
	
	private String ActionId;
	private String Description;
	
	
	public void setActionId(String actionId){
		if (!actionId.equals("") && actionId != ""){
			ActionId = actionId;
			}
	}

	public String getActionId(){
		return ActionId;
	}

	public void setDescription(String description){
		if (!description.equals("") && description != ""){
			Description = description;
			}
	}

	public String getDescription(){
		return Description;
	}
}
