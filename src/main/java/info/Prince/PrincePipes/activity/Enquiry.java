/*
 * Value object for an enquiry that also doubles as an item keyed by district code and description.
 * toString returns Description, so anywhere the object is turned into text the description
 * appears. equals compares Description and DistrictCode only. Setters follow one rule: an empty
 * string is ignored and the field keeps its value, while null throws NullPointerException.
 */
package info.Prince.PrincePipes.activity;

public class Enquiry {
	
	private String Subject = null;
	private String Name = null;
	private String Emailid = null;
	private String Mobile = null;
	private String StateName = null;
	private String City = null;
	private String PinCode = null;
	private String Comment = null;
	/**
	 * Companyname starts as "" rather than null, so getCompanyname returns "" when the setter
	 * never received a non-empty value.
	 */
	private String Companyname = "";
	private String ActionId = null;
	private String Description = null;
	private String DistrictCode = null;
	private String StateCode = null;
	
	/**
	 * Assigns directly and bypasses the setter checks, so empty strings can be stored here, as
	 * EnquiryForm does with Enquiry("","").
	 */
	public Enquiry(String DistrictCode, String Description){
		this.DistrictCode=DistrictCode;
		this.Description = Description;
		
	}
	   
	public void setSubject(String Sub){
		
		// A field whose setter received "" (for example a trimmed blank input) stays null.
		if (!Sub.equals("") && Sub != ""){
			Subject = Sub;
			}
	}

	public String getSubject(){
		
		return Subject;
	}

	public void setName(String name){

		if (!name.equals("") && name != ""){
			Name = name;
			}
	}

	public String getName(){
		return Name;
	}

	public void setEmailid(String email){
		
		if (!email.equals("") && email != ""){
			Emailid = email;
			}
	}

	public String getEmailid(){
		return Emailid;
	}

	public void setMobile(String mob){
		if (!mob.equals("") && mob != ""){
			Mobile = mob;
			}
	}

	public String getMobile(){
		return Mobile;
	}

	public void setStateName(String sname){
		if (!sname.equals("") && sname != ""){
			StateName = sname;
			}
	}

	public String getStateName(){
		return StateName;
	}

	public void setCity(String mycity){
		if (!mycity.equals("") && mycity != ""){
			City = mycity;
			}
	}

	public String getCity(){
		return City;
	}

	public void setPinCode(String pin){
		if (!pin.equals("") && pin != ""){
			PinCode = pin;
			}
	}

	public String getPinCode(){
		return PinCode;
	}

	public void setComment(String com){
		if (!com.equals("") && com != ""){
			Comment = com;
			}
	}

	public String getComment(){
		return Comment;
	}
	
	public void setCompanyname(String comp){
		if (!comp.equals("") && comp != ""){
			Companyname = comp;
			}
	}

	public String getCompanyname(){
		return Companyname;
	}
	public void setActionId(String actionId){
		if (!actionId.equals("") && actionId != ""){
			ActionId = actionId;
			}
	}

	public String getActionId(){
		return ActionId;
	}
	
	public void setStateCode(String scode){
		if (!scode.equals("") && scode != ""){
			StateCode = scode;
			}
	}

	public String getStateCode(){
		return StateCode;
	}
	
	public void setDistrictCode(String districtCode){
		if (!districtCode.equals("") && districtCode != ""){
			DistrictCode = districtCode;
			}
	}

	public String getDistrictCode(){
		return DistrictCode;
	}
	public void setDescription(String desc){
		if (!desc.equals("") && desc != ""){
			Description = desc;
			}
	}

	public String getDescription(){
		return Description;
	}
	 @Override
	    public String toString() {
		 // Returns null if Description was never set.
		 return Description;
	    }
	 
	 @Override
	    public boolean equals(Object obj) {
	        // Two objects are equal when their descriptions match and their district codes are
	        // both null or equal. For example, Enquiry("12","A") equals another Enquiry("12","A"),
	        // and Enquiry(null,"A") equals Enquiry(null,"A"). The description check calls equals
	        // on the other object's Description, so a null Description there throws.
	        if (obj instanceof Enquiry) {
	        	Enquiry c = (Enquiry) obj;
	        	if(c.getDescription().equals(Description) && (c.getDistrictCode() == null ? DistrictCode == null : c.getDistrictCode().equals(DistrictCode))) 
	        		return true; 
	            }
	        return false;
	    }
}
