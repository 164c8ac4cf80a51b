/*
 * Shows the name and level of the applicant whose row holds the clicked view button, in a confirm
 * dialog.
 */
package unnamed;

/**
 * 申请人的查看按钮：显示申请人
 */
public class ApplicantClickHandler extends UiComponent {
	public ApplicantClickHandler(AllianceWindow window) {
	}

	@Override
	public void onClick(UiComponent item) {
		ApplicantInfo info = ((ApplicantRow) item.getParent()).getInfo();
		new ConfirmDialog("申请人：" + info.getName() + "  等级" + info.getLevel(), (byte) 0, null).display();
	}
}
