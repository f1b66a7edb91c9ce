/*
 * Builds the JSON request body for one kind of user-profile change and parses the server's reply
 * to it. A caller first picks the change with one init method, which sets modifyType, userId and
 * that change's own fields, then calls getReqJsonString, whose switch on modifyType decides which
 * fields are sent. When the reply arrives, onGetResponseString checks the outer status and then
 * result.status, passes failures to initError, and on success keeps emailDomain and url for the
 * getters.
 */
package com.cydelix.net.callbackBean;

import com.cydelix.net.http.HttpErrorCode;
import com.cydelix.net.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CbModifyUserInfo extends CbHttpBase {
	private String email;
	private String mobile;
	/**
	 * No setter is shown, so both mobile request kinds send this default.
	 */
	private String countryCode = "86";
	private String name;
	private String emailDomain;
	private String url;
	private String userId;
	private String oldPass;
	private String newPass;
	
	private String lang;
	
	private String filedata,filename;
	
	private String autoCode;
	
	/**
	 * The type stays none only while no init method has run, and every init method also sets
	 * userId, so getReqJsonString returns null in that state.
	 */
	public static enum ModifyType {
		none, avatar, name, mobile, mobileNext, email, password
	}

	private ModifyType modifyType = ModifyType.none;
	
	public CbModifyUserInfo() {
	}
	
	public String getEmail() {
	    return this.email;
	}
	
	public String getCountryCode() {
		return this.countryCode;
	}
	
	public String getMobile() {
		return this.mobile;
	}
	
	public ModifyType getModifyType() {
		return this.modifyType;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getEmailDomain() {
	    return this.emailDomain;
	}
	
	public String getUrl() {
	    return this.url;
	}

	/**
	 * Each init overwrites modifyType, so the last call wins; fields set by an earlier init keep
	 * their values but are left out of the request.
	 */
	public void initAvatar(String userId, String base64fileData, String fileName){
		this.modifyType = ModifyType.avatar;
		this.userId = userId;
		this.filedata = base64fileData;
		this.filename = fileName;
	}
	
	public void initName(String userId, String newName){
	    this.modifyType = ModifyType.name;
	    this.userId = userId;
	    this.name = newName;
	}
	
	public void initMobile(String userId, String newMobile){
		this.modifyType = ModifyType.mobile;
		this.userId = userId;
		this.mobile = newMobile;
	}
	
    /**
     * Same as initMobile plus autoCode, which goes inside the phone object next to the number.
     */
    public void initMobileNext(String userId, String newMobile, String autoCode){
        this.modifyType = ModifyType.mobileNext;
        this.userId = userId;
        this.mobile = newMobile;
        this.autoCode = autoCode;
    }
	
	public void initEmail(String userId, String newEmail){
		this.modifyType = ModifyType.email;
		this.userId = userId;
		this.email = newEmail;
	}
	
	public void initPassword(String userId, String oldPass, String newPass){
	    this.modifyType = ModifyType.password;
	    this.userId = userId;
	    this.oldPass = oldPass;
	    this.newPass = newPass;
	}
	
	public String getReqJsonString(){
		String reqJson = null;
		if (null == this.userId || 0 == this.userId.length()) {
			return reqJson;
		}
		
		try {
		    JSONObject json = null;
			json = new JSONObject();
			json.put("userId", this.userId);
			
			switch (modifyType) {
			case avatar:
				json.put("filedata", this.filedata);
				json.put("filename", this.filename);
				break;
			case name:
                json.put("name", this.name);
                break;

			case email:
			    json.put("email", this.email);
			    break;
			    
			case password:
			    json.put("oldPass", this.oldPass);
			    json.put("newPass", this.newPass);
			    break;
			    
			// The braces give each phone case its own jsonMobile. Example: initMobile("u1", "555")
			// yields phone {countryCode "86", mobile "555"} under userId "u1".
			case mobile:
			{
			    JSONObject jsonMobile = new JSONObject();
                jsonMobile.put("countryCode", this.countryCode);
                jsonMobile.put("mobile", this.mobile);
                json.put("phone", jsonMobile);
			}
			    break;
			    
		    case mobileNext:
		    {
		        JSONObject jsonMobile = new JSONObject();
		        jsonMobile.put("countryCode", this.countryCode);
		        jsonMobile.put("mobile", this.mobile);
		        jsonMobile.put("autoCode", this.autoCode);
		        json.put("phone", jsonMobile);
		    }
		        break;			
			}
			reqJson = json.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return reqJson;
	}

    @Override
    public void onGetResponseString(String responseString) throws JSONException {
        JSONObject json = new JSONObject(responseString);
        int status = json.getInt("status");
        
        if (!HttpErrorCode.isSuccess(status)) {
            LogUtil.e(tag, "not success! responseString=" + responseString);
            initError(status);
        } else {
        	
            // getJSONObject throws when result is absent or is not an object, so that case also
            // leaves as a JSONException.
            JSONObject jsonResult = json.getJSONObject("result");
            if (null == jsonResult) {
                LogUtil.e(tag, "null==jsonResult, responseString=" + responseString);
                initError(1002);
            } else {
            	// A reply whose outer status is 0 but whose result.status is false counts as a
            	// failure and gets code 1002.
            	boolean resultStatus = jsonResult.getBoolean("status"); 
                if (!resultStatus) {
                    LogUtil.e(tag, "resultStatus is false. responseString=" + responseString);
                    initError(1002);
                } else {
                	// Both keys are optional. When one is absent, its field keeps its earlier
                	// value, which is null on a fresh instance.
                	if(jsonResult.has("emailDomain")){
                		emailDomain = jsonResult.getString("emailDomain");
                	}
                	
                	if(jsonResult.has("url")){
                		url = jsonResult.getString("url");
                	}
                }
            }
        }        
    }

}
