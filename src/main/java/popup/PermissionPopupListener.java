package popup;

/**
 * 권한 안내 팝업의 동의 / 거부
 */
public interface PermissionPopupListener {
    void onAgree();

    void onDecline();
}
