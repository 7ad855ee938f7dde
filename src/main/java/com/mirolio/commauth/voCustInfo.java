/*
 * Holds six customer fields and turns them into the newline-separated key=value text that
 * JfyMallAuth encrypts, signs and parses back.
 */
package com.mirolio.commauth;

public class voCustInfo{
	private String CustName;
	private String CertType;
	private String CertNo;
	private String AccType;
	private String AccNo;
	private String PhoneNo;
	
	
	public String getCustName() {
		return CustName;
	}
	public void setCustName(String custName) {
		CustName = custName;
	}
	public String getCertType() {
		return CertType;
	}
	public void setCertType(String certType) {
		CertType = certType;
	}
	public String getCertNo() {
		return CertNo;
	}
	public void setCertNo(String certNo) {
		CertNo = certNo;
	}
	public String getAccType() {
		return AccType;
	}
	public void setAccType(String accType) {
		AccType = accType;
	}
	public String getAccNo() {
		return AccNo;
	}
	public void setAccNo(String accNo) {
		AccNo = accNo;
	}
	public String getPhoneNo() {
		return PhoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		PhoneNo = phoneNo;
	}
	
	/**
	 * Order and format must stay fixed because the signature covers these exact bytes. A null
	 * field is appended as the text null, e.g. with only CustName set to A the result starts
	 * 'CustName=A\nCertType=null\n' and ends with a newline.
	 */
	public String toAuthData(){
		StringBuffer req = new StringBuffer();
		req.append("CustName=");req.append(CustName);req.append("\n");
		req.append("CertType=");req.append(CertType);req.append("\n");
		req.append("CertNo=");req.append(CertNo);req.append("\n");
		req.append("AccType=");req.append(AccType);req.append("\n");
		req.append("AccNo=");req.append(AccNo);req.append("\n");
		req.append("PhoneNo=");req.append(PhoneNo);req.append("\n");
		return req.toString();		
	}
}
