/*
 * Holds a set of configuration values as plain fields. Each field has a getter and a setter that
 * only read or write it, with no checks or conversion. String fields stay null and int fields stay
 * 0 until a setter runs. The class itself does no validation, so any default or range a value
 * needs is up to the code that reads it.
 */
package com.zalbezo.needs.logic.Model;

public class serverConfig {

    private String hotline_message;

    private String siteName;

    private String about;

    private String logo;

    /**
     * These int values are stored exactly as given. They are 0 if no setter has been called.
     */
    private int payment_enabled;
    private int anonymous;

    private String mgatehost;

    private  String uitype;
    /**
     * There are five separate splash strings instead of a list. Each pair of accessors touches
     * only its own field, and a field that was never set returns null.
     */
    private String splash1;
    private String splash2;
    private String splash3;
    private String splash4;
    private String splash5;

    public String getSchoolId() {
		return schoolId;
	}


	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	/**
	 * This field is declared after its accessors. Java allows methods to use a field declared
	 * later in the class.
	 */
	private String schoolId;
    
    
    private int payment_vip;


	public int getPayment_vip() {
		return payment_vip;
	}


	public void setPayment_vip(int payment_vip) {
		this.payment_vip = payment_vip;
	}

	/**
	 * getNdLogger in NDMobileApiClient builds its base address from Contants.LOGSEVER, not from
	 * this field.
	 */
	private String logServer;


	public String getLogServer() {
		return logServer;
	}


	public void setLogServer(String logServer) {
		this.logServer = logServer;
	}


	public String getHotline_message() {
        return hotline_message;
    }

    public void setHotline_message(String hotline_message) {
        this.hotline_message = hotline_message;
    }



    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }




    public String getMgatehost() {
        return mgatehost;
    }


    public void setMgatehost(String mgatehost) {
        this.mgatehost = mgatehost;
    }


    public String getAbout() {
        return about;
    }
    public void setAbout(String about) {
        this.about = about;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    public int getPayment_enabled() {
        return payment_enabled;
    }


    public void setPayment_enabled(int payment_enabled) {
        this.payment_enabled = payment_enabled;
    }


	public int getAnonymous() {
		return anonymous;
	}


	public void setAnonymous(int anonymous) {
		this.anonymous = anonymous;
	}


	public String getUitype() {
		return uitype;
	}


	public void setUitype(String uitype) {
		this.uitype = uitype;
	}



	public String getSplash1() {
		return splash1;
	}


	public void setSplash1(String splash1) {
		this.splash1 = splash1;
	}


	public String getSplash2() {
		return splash2;
	}


	public void setSplash2(String splash2) {
		this.splash2 = splash2;
	}


	public String getSplash3() {
		return splash3;
	}


	public void setSplash3(String splash3) {
		this.splash3 = splash3;
	}


	public String getSplash4() {
		return splash4;
	}


	public void setSplash4(String splash4) {
		this.splash4 = splash4;
	}


	public String getSplash5() {
		return splash5;
	}


	public void setSplash5(String splash5) {
		this.splash5 = splash5;
	}

}
