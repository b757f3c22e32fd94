/*
 * Holds the data of one Form 16A by adding a payment summary table to the inherited Form 16 data.
 * The static methods each fill one part of the given bean, through Form16Bean's own static fillers
 * or its setters, and return that same bean, so a caller passes one instance through them in turn.
 * deducteeDetails reads the reference number and period already held by the bean, so those must be
 * in place before it runs.
 */
package in.gov.fenletec.beans;

import javax.swing.table.DefaultTableModel;

/**
 * Bean holding all the data of a Form 16A: the Form 16 data and the payment summary.
 */
public class Form16ABean extends Form16Bean {

	/**
	 * Null until paymentSummary or the setter stores a model, and set back to null by
	 * initializeProperties.
	 */
	DefaultTableModel paymentSumTableModel;

	public DefaultTableModel getPaymentSumTableModel() {
		return paymentSumTableModel;
	}

	public void setPaymentSumTableModel(DefaultTableModel paymentSumTableModel) {
		this.paymentSumTableModel = paymentSumTableModel;
	}

	public static Form16ABean fileHeader(Form16ABean beanObj, String employerNam,
			String addressPart1, String addressPart2,
			String employerStateCode, String employerTel, String employerEmail,
			String deductorPAN, String deductorTAN, String assessmentYear, String periodicity, String rccNameCIT,
			String addressCIT1, String addressCIT2, String periodFrom, String periodTo, String processingDate) {
		// Delegates the whole header to Form16Bean; this subclass adds nothing of its own here.
		Form16Bean.fileHeader(beanObj, employerNam, addressPart1, addressPart2, employerStateCode, employerTel,
				employerEmail, deductorPAN, deductorTAN, assessmentYear, periodicity, rccNameCIT, addressCIT1,
				addressCIT2, periodFrom, periodTo, processingDate);
		return beanObj;
	}

	public static Form16ABean deducteeDetails(Form16ABean fb, String deducteePAN, String deducteeNam,
			String deducteeAdrs1, String deducteeAdrs2, String totalAmtDeposited, String totalAmtDeducted,
			String wordsTotalAmtDeposited, String wordsTotalAmtDeducted, String verifCertiNumber) {
		// The last three arguments come from the bean itself rather than from the caller, so
		// whatever reference number and period it holds at this moment are passed on.
		Form16Bean.deducteeDetails(fb, deducteePAN, deducteeNam, deducteeAdrs1, deducteeAdrs2, totalAmtDeposited,
				totalAmtDeducted, wordsTotalAmtDeposited, wordsTotalAmtDeducted, verifCertiNumber,
				fb.getReferenceNo(), fb.getPeriodFrom(), fb.getPeriodTo());
		return fb;
	}

	public static Form16ABean paymentSummary(Form16ABean fb, DefaultTableModel paymentSumTableModel) {
		fb.setPaymentSumTableModel(paymentSumTableModel);
		return fb;
	}

	public static Form16ABean deductedTax(Form16ABean fb, DefaultTableModel taxDedTableModel) {
		fb.setTaxDedTableModel(taxDedTableModel);
		return fb;
	}

	public static Form16ABean deductedTax_BIN(Form16ABean fb, DefaultTableModel binDedTableModel) {
		fb.setBinDedTableModel(binDedTableModel);
		return fb;
	}

	public static Form16ABean deductedTax_CIN(Form16ABean fb, DefaultTableModel cinDedTableModel) {
		fb.setCinDedTableModel(cinDedTableModel);
		return fb;
	}

	public static Form16ABean verification(Form16ABean fb, String verifAuthPerson,
			String verifFatherName, String verifDesignation, String verifPlace, String verifDate,
			String verifBookDate, String verifFullName) {
		Form16Bean.verification(fb, verifAuthPerson, verifFatherName, verifDesignation, verifPlace, verifDate,
				verifBookDate, verifFullName);
		return fb;
	}

	@Override
	public void initializeProperties() {
		super.initializeProperties();
		// Runs after the inherited reset so a reused bean does not keep the previous deductee's
		// payment summary.
		this.paymentSumTableModel = null;
	}
}
