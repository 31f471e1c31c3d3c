/**
 * Holds the fields of an enquiry as private strings, each with a getter and a setter. Every field
 * starts as null and changes only through its setter. Each setter stores its argument only when it
 * is not the empty string, so passing "" leaves the field as it was. Passing null throws
 * NullPointerException from equals before any assignment happens. No setter throws anything else,
 * despite declaring throws Exception.
 */
public class Enquiry {
	
	private String Subject;
	private String Name;
	private String Emailid;
	private String Mobile;
	private String StateName;
	private String City;
	private String PinCode;
	private String Comment;
	private String Companyname;
	   
	public void setSubject(String Sub) throws Exception{
		
		if (!Sub.equals("") && Sub != ""){
			Subject = Sub;
			}
	}

	public String getSubject(){
		
		return Subject;
	}

	public void setName(String name) throws Exception{

		if (!name.equals("") && name != ""){
			Name = name;
			}
	}

	public String getName(){
		return Name;
	}

	public void setEmailid(String email) throws Exception{
		
		if (!email.equals("") && email != ""){
			Emailid = email;
			}
	}

	public String getEmailid(){
		return Emailid;
	}

	public void setMobile(String mob) throws Exception{
		if (!mob.equals("") && mob != ""){
			Mobile = mob;
			}
	}

	public String getMobile(){
		return Mobile;
	}

	public void setStateName(String sname) throws Exception{
		if (!sname.equals("") && sname != ""){
			StateName = sname;
			}
	}

	public String getStateName(){
		return StateName;
	}

	public void setCity(String mycity) throws Exception{
		if (!mycity.equals("") && mycity != ""){
			City = mycity;
			}
	}

	public String getCity(){
		return City;
	}

	public void setPinCode(String pin) throws Exception{
		if (!pin.equals("") && pin != ""){
			PinCode = pin;
			}
	}

	public String getPinCode(){
		return PinCode;
	}

	public void setComment(String com) throws Exception{
		if (!com.equals("") && com != ""){
			Comment = com;
			}
	}

	public String getComment(){
		return Comment;
	}
	
	public void setCompanyname(String comp) throws Exception{
		if (!comp.equals("") && comp != ""){
			Companyname = comp;
			}
	}

	public String getCompanyname(){
		return Companyname;
	}
}
