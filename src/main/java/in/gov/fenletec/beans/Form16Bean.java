/*
 * Holds the data for one Form 16 certificate in mutable fields. These cover the employer and
 * deductor header, the deductee's details and totals, three table models of deducted-tax rows, and
 * the verification block. The static helpers fileHeader, deducteeDetails, deductedTax,
 * deductedTax_BIN, deductedTax_CIN and verification each fill one group of fields through the
 * setters. Each returns the same instance it was given, so one bean can be passed through them in
 * turn. initializeProperties puts most fields back to their starting values so the instance can be
 * refilled. Nothing is validated or converted; every value is stored as passed.
 */
package in.gov.fenletec.beans;

import javax.swing.table.DefaultTableModel;

/**
 * Bean holding all the data of a Form 16.
 */
public class Form16Bean {

    private String employerNam;
    private String addressPart1;
    private String addressPart2;
    private String employerStateCode;
    private String employerPincode;
    private String employerTel;
    private String employerEmail;
    private String deductorPAN;
    private String deductorTAN;
    private String assessmentYear;
    private String periodicity;
    private String  rccNameCIT;
    private String addressCIT1;
    private String addressCIT2;
    /**
     * Neither fileHeader nor any other static helper sets pinCodeCIT, and initializeProperties
     * does not clear it, so a value set through setPinCodeCIT carries over when the bean is
     * reused.
     */
    private String pinCodeCIT;
    /**
     * These three deductee fields start as empty strings rather than null, and
     * initializeProperties restores the empty strings. Readers therefore see "" until a value is
     * set, unless a setter is explicitly given null.
     */
    private String deducteeNam = "";
    private String deducteeAdrs1 = "";
    private String deducteeAdrs2 = "";
    private String deducteePAN;
    /**
     * referenceNo is filled by deducteeDetails but is not cleared by initializeProperties, so it
     * keeps the previous deductee's value until overwritten.
     */
    private String referenceNo;
    private String periodFrom;
    private String periodTo;
    
    /**
     * The three table models have no access modifier, so classes in the same package can read or
     * replace them directly as well as through the getters. Each is null until its deductedTax
     * helper or setter runs, and again after initializeProperties.
     */
    DefaultTableModel taxDedTableModel;
    DefaultTableModel binDedTableModel;
    DefaultTableModel cinDedTableModel;
    private String verifAuthPerson;
    private String verifFatherName;
    private String verifDesignation;
    private String verifPlace;
    private String verifDate;
    private String verifFullName;
    private String verifBookDate;
    /**
     * Both totals are kept as text with a default of "0.00". No parsing or rounding happens here,
     * so their format is whatever the caller supplies.
     */
    private String totalAmtDeposited = "0.00";
    private String totalAmtDeducted = "0.00";
    private String verifCertiNumber;
    
    /**
     * The amount-in-words fields are stored independently of totalAmtDeposited and
     * totalAmtDeducted. Nothing in this class keeps a figure and its words in step.
     */
    private String wordsTotalAmtDeposited ;
    private String wordsTotalAmtDeducted ;
    /**
     * barCodeContent is set only through its own setter, never by a static helper, and
     * initializeProperties resets it to null.
     */
    private String barCodeContent;
    /**
     * processingDate is filled by fileHeader and is not cleared by initializeProperties.
     */
    private String processingDate;
    
    public String getRccNameCIT() {
        return rccNameCIT;
    }
    
    public void setRccNameCIT(String rccNameCIT) {
        this.rccNameCIT = rccNameCIT;
    }
    
    public String getWordsTotalAmtDeposited() {
        return wordsTotalAmtDeposited;
    }
    
    public void setWordsTotalAmtDeposited(String wordsTotalAmtDeposited) {
        this.wordsTotalAmtDeposited = wordsTotalAmtDeposited;
    }
    
    public String getWordsTotalAmtDeducted() {
        return wordsTotalAmtDeducted;
    }
    
    public void setWordsTotalAmtDeducted(String wordsTotalAmtDeducted) {
        this.wordsTotalAmtDeducted = wordsTotalAmtDeducted;
    }
    
    public String getTotalAmtDeposited() {
        return totalAmtDeposited;
    }
    
    public void setTotalAmtDeposited(String totalAmtDeposited) {
        this.totalAmtDeposited = totalAmtDeposited;
    }
    
    public String getTotalAmtDeducted() {
        return totalAmtDeducted;
    }
    
    public void setTotalAmtDeducted(String totalAmtDeducted) {
        this.totalAmtDeducted = totalAmtDeducted;
    }
    
    public String getPeriodicity() {
        return periodicity;
    }
    
    public void setPeriodicity(String periodicity) {
        this.periodicity = periodicity;
    }
    
    public DefaultTableModel getCinDedTableModel() {
        return cinDedTableModel;
    }
    
    public void setCinDedTableModel(DefaultTableModel cinDedTableModel) {
        this.cinDedTableModel = cinDedTableModel;
    }
    
    public DefaultTableModel getBinDedTableModel() {
        return binDedTableModel;
    }
    
    public void setBinDedTableModel(DefaultTableModel binDedTableModel) {
        this.binDedTableModel = binDedTableModel;
    }
    
    public DefaultTableModel getTaxDedTableModel() {
        return taxDedTableModel;
    }
    
    public void setTaxDedTableModel(DefaultTableModel taxDedTableModel) {
        this.taxDedTableModel = taxDedTableModel;
    }
    
    public String getVerifAuthPerson() {
        return verifAuthPerson;
    }
    
    public void setVerifAuthPerson(String verifAuthPerson) {
        this.verifAuthPerson = verifAuthPerson;
    }
    
    public String getVerifFatherName() {
        return verifFatherName;
    }
    
    public void setVerifFatherName(String verifFatherName) {
        this.verifFatherName = verifFatherName;
    }
    
    public String getVerifDesignation() {
        return verifDesignation;
    }
    
    public void setVerifDesignation(String verifDesignation) {
        this.verifDesignation = verifDesignation;
    }
    
    public String getVerifPlace() {
        return verifPlace;
    }
    
    public void setVerifPlace(String verifPlace) {
        this.verifPlace = verifPlace;
    }
    
    public String getVerifDate() {
        return verifDate;
    }
    
    public void setVerifDate(String verifDate) {
        this.verifDate = verifDate;
    }
    
    public String getVerifFullName() {
        return verifFullName;
    }
    
    public void setVerifFullName(String verifFullName) {
        this.verifFullName = verifFullName;
    }
    
    public String getVerifCertiNumber() {
        return verifCertiNumber;
    }
    
    public void setVerifCertiNumber(String verifCertiNumber) {
        this.verifCertiNumber = verifCertiNumber;
    }
    
    public String getVerifBookDate() {
        return verifBookDate;
    }
    
    public void setVerifBookDate(String verifBookDate) {
        this.verifBookDate = verifBookDate;
    }

    public String getEmployerNam() {
        return employerNam;
    }

    public void setEmployerNam(String employerNam) {
        this.employerNam = employerNam;
    }

    public String getAddressPart1() {
        return addressPart1;
    }

    public void setAddressPart1(String addressPart1) {
        this.addressPart1 = addressPart1;
    }

    public String getAddressPart2() {
        return addressPart2;
    }

    public void setAddressPart2(String addressPart2) {
        this.addressPart2 = addressPart2;
    }

    public String getEmployerStateCode() {
        return employerStateCode;
    }

    public void setEmployerStateCode(String employerStateCode) {
        this.employerStateCode = employerStateCode;
    }

    public String getEmployerPincode() {
        return employerPincode;
    }

    public void setEmployerPincode(String employerPincode) {
        this.employerPincode = employerPincode;
    }

    public String getEmployerTel() {
        return employerTel;
    }

    public void setEmployerTel(String employerTel) {
        this.employerTel = employerTel;
    }

    public String getEmployerEmail() {
        return employerEmail;
    }

    public void setEmployerEmail(String employerEmail) {
        this.employerEmail = employerEmail;
    }

    public String getDeductorPAN() {
        return deductorPAN;
    }

    public void setDeductorPAN(String deductorPAN) {
        this.deductorPAN = deductorPAN;
    }

    public String getDeductorTAN() {
        return deductorTAN;
    }

    public void setDeductorTAN(String deductorTAN) {
        this.deductorTAN = deductorTAN;
    }
    

    public String getAddressCIT1() {
        return addressCIT1;
    }

    public void setAddressCIT1(String addressCIT1) {
        this.addressCIT1 = addressCIT1;
    }

    public String getAddressCIT2() {
        return addressCIT2;
    }

    public void setAddressCIT2(String addressCIT2) {
        this.addressCIT2 = addressCIT2;
    }

    public String getDeducteeNam() {
        return deducteeNam;
    }

    public void setDeducteeNam(String deducteeNam) {
        this.deducteeNam = deducteeNam;
    }

    public String getDeducteeAdrs1() {
        return deducteeAdrs1;
    }

    public void setDeducteeAdrs1(String deducteeAdrs1) {
        this.deducteeAdrs1 = deducteeAdrs1;
    }

    public String getDeducteeAdrs2() {
        return deducteeAdrs2;
    }

    public void setDeducteeAdrs2(String deducteeAdrs2) {
        this.deducteeAdrs2 = deducteeAdrs2;
    }

    public String getDeducteePAN() {
        return deducteePAN;
    }

    public void setDeducteePAN(String deducteePAN) {
        this.deducteePAN = deducteePAN;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getAssessmentYear() {
        return assessmentYear;
    }

    public void setAssessmentYear(String assessmentYear) {
        this.assessmentYear = assessmentYear;
    }

    public String getPeriodFrom() {
        return periodFrom;
    }

    public void setPeriodFrom(String periodFrom) {
        this.periodFrom = periodFrom;
    }

    public String getPeriodTo() {
        return periodTo;
    }

    public void setPeriodTo(String periodTo) {
        this.periodTo = periodTo;
    }
    
    /**
     * Copies its 16 arguments onto beanObj through the setters and returns beanObj itself.
     * employerPincode and pinCodeCIT are not among them and need their own setters. Every
     * parameter is a String, so two arguments swapped by position still compile and land in the
     * wrong fields. A null beanObj fails with a NullPointerException at the first setter call.
     */
    public static Form16Bean fileHeader(Form16Bean beanObj, String employerNam, 
    		String addressPart1, String addressPart2,
    		String employerStateCode, String employerTel, String employerEmail, 
    		String deductorPAN, String deductorTAN, String assessmentYear, String periodicity, String rccNameCIT,
    		 String addressCIT1, String addressCIT2, String periodFrom, String periodTo, String processingDate){
        beanObj.setEmployerNam(employerNam);
        beanObj.setAddressPart1(addressPart1);
        beanObj.setAddressPart2(addressPart2);
        beanObj.setEmployerStateCode(employerStateCode);
        beanObj.setEmployerTel(employerTel);
        beanObj.setEmployerEmail(employerEmail);
        beanObj.setDeductorPAN(deductorPAN);
        beanObj.setDeductorTAN(deductorTAN);
        beanObj.setAssessmentYear(assessmentYear);
        beanObj.setPeriodicity(periodicity);
        beanObj.setRccNameCIT(rccNameCIT);
        beanObj.setAddressCIT1(addressCIT1);
        beanObj.setAddressCIT2(addressCIT2);
        // deducteeDetails also writes periodFrom and periodTo, so whichever helper runs last wins.
        // For example, fileHeader followed by deducteeDetails leaves the deductee's period in the
        // bean.
        beanObj.setPeriodFrom(periodFrom);
        beanObj.setPeriodTo(periodTo);
        beanObj.setProcessingDate(processingDate);
        
        return beanObj;
    }
    
    /**
     * Copies its 12 arguments onto fb and returns fb. The parameters begin with the PAN before the
     * name, unlike the field declarations, so callers must follow this signature's order. It also
     * sets verifCertiNumber, which verification does not touch.
     */
    public static Form16Bean deducteeDetails(Form16Bean fb, String deducteePAN, String deducteeNam, String deducteeAdrs1,
    		String deducteeAdrs2, String totalAmtDeposited, String totalAmtDeducted,
    		String wordsTotalAmtDeposited, String wordsTotalAmtDeducted, String verifCertiNumber,
    		String referenceNo, String periodFrom, String periodTo){
    	fb.setDeducteePAN(deducteePAN);
    	fb.setDeducteeNam(deducteeNam);
    	fb.setDeducteeAdrs1(deducteeAdrs1);
    	fb.setDeducteeAdrs2(deducteeAdrs2);
    	// Passing null here replaces the "0.00" default with null, and any reader of the total
    	// then gets null.
    	fb.setTotalAmtDeposited(totalAmtDeposited);
    	fb.setTotalAmtDeducted(totalAmtDeducted);
    	fb.setWordsTotalAmtDeposited(wordsTotalAmtDeposited);
    	fb.setWordsTotalAmtDeducted(wordsTotalAmtDeducted);
    	fb.setVerifCertiNumber(verifCertiNumber);
    	fb.setReferenceNo(referenceNo);
    	fb.setPeriodFrom(periodFrom);
    	fb.setPeriodTo(periodTo);
    	return fb;
    }
    
    /**
     * The setter keeps the caller's model reference rather than a copy. Rows the caller adds or
     * removes afterwards are therefore visible through getTaxDedTableModel.
     */
    public static Form16Bean deductedTax(Form16Bean fb,DefaultTableModel taxDedTableModel){
    	fb.setTaxDedTableModel(taxDedTableModel);
    	return fb;
    }
    
    /**
     * Works like deductedTax but stores the model in binDedTableModel, again by reference.
     */
    public static Form16Bean deductedTax_BIN(Form16Bean fb,DefaultTableModel binDedTableModel){
    	fb.setBinDedTableModel(binDedTableModel);
    	return fb;
    }
    
    /**
     * Works like deductedTax but stores the model in cinDedTableModel, again by reference.
     */
    public static Form16Bean deductedTax_CIN(Form16Bean fb,DefaultTableModel cinDedTableModel){
    	fb.setCinDedTableModel(cinDedTableModel);
    	return fb;
    }
    
    /**
     * Sets seven verification fields and returns fb. The parameter order puts verifDate before
     * verifBookDate and verifFullName last, which differs from the field declarations. The
     * certificate number is not set here; it comes from deducteeDetails.
     */
    public static Form16Bean verification (Form16Bean fb, String verifAuthPerson,
    		String verifFatherName,String verifDesignation,String verifPlace,String verifDate,
    		String verifBookDate,String verifFullName) {
    	fb.setVerifAuthPerson(verifAuthPerson);
    	fb.setVerifFatherName(verifFatherName);
    	fb.setVerifDesignation(verifDesignation);
    	fb.setVerifPlace(verifPlace);
    	fb.setVerifDate(verifDate);
    	fb.setVerifBookDate(verifBookDate);
    	fb.setVerifFullName(verifFullName);
    	return fb;
    }

	public void setBarCodeContent(String barCodeContent) {
		this.barCodeContent = barCodeContent;
	}
	
	public String getBarCodeContent() {
		return barCodeContent;
	}

	public String getProcessingDate() {
		return processingDate;
	}

	public void setProcessingDate(String processingDate) {
		this.processingDate = processingDate;
	}

	public String getPinCodeCIT() {
		return pinCodeCIT;
	}

	public void setPinCodeCIT(String pinCodeCIT) {
		this.pinCodeCIT = pinCodeCIT;
	}

	/**
	 * Returns the bean to its starting state so it can be reused. Most fields go to null; the
	 * three deductee name and address fields go to ""; both totals go to "0.00". referenceNo,
	 * processingDate and pinCodeCIT are left as they were.
	 */
	public void initializeProperties() {
		this.employerNam = null;
	    this.addressPart1 = null;
	    this.addressPart2 = null;
	    this.employerStateCode = null;
	    this.employerPincode = null;
	    this.employerTel = null;
	    this.employerEmail = null;
	    this.deductorPAN = null;
	    this.deductorTAN = null;
	    this.assessmentYear = null;
	    this.periodicity = null;
	    this.rccNameCIT = null;
	    this.addressCIT1 = null;
	    this.addressCIT2 = null;
	    // The deductee fields are reset to "" to match their declared defaults rather than to
	    // null.
	    this.deducteeNam = "";
	    this.deducteeAdrs1 = "";
	    this.deducteeAdrs2 = "";
	    this.deducteePAN = null;
	    this.periodFrom = null;
	    this.periodTo = null;
	    // Only the bean's references to the three table models are dropped. The model objects
	    // themselves are untouched, so any other holder of them still sees their rows.
	    this.taxDedTableModel = null;
	    this.binDedTableModel = null;
	    this.cinDedTableModel = null;
	    this.verifAuthPerson = null;
	    this.verifFatherName = null;
	    this.verifDesignation = null;
	    this.verifPlace = null;
	    this.verifDate = null;
	    this.verifFullName = null;
	    this.verifBookDate = null;
	    // The totals return to their "0.00" defaults, matching a freshly constructed bean.
	    this.totalAmtDeposited = "0.00";
	    this.totalAmtDeducted = "0.00";
	    this.verifCertiNumber = null;
	    this.wordsTotalAmtDeposited = null;
	    this.wordsTotalAmtDeducted = null;
	    // This is the last field reset. referenceNo, processingDate and pinCodeCIT still hold
	    // whatever was last set, and a fresh fileHeader or deducteeDetails call is needed to
	    // overwrite the first two.
	    this.barCodeContent = null;
	}

}
