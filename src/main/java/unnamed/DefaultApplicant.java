/*
 * Applicant with a fixed placeholder name and level 1.
 */
package unnamed;

/**
 * 服务器未给列表时的默认申请人
 */
public class DefaultApplicant extends ApplicantInfo {

	public DefaultApplicant() {
		super("申请人", 1);
	}
}
