/*
 * Holds fixed strings shared by other classes: the privacy link label and an ad id.
 */
package midania.fullgirl.bodyscanner;

public class MidaNia_Const {
    // The link text of the ad screen, as HTML.
    public static final String PRIVACY_POLICY = "<u>Privacy Policy</u>";
    // A placeholder: this project holds no real StartApp app id.
    public static final String StartApp_id = "000000000";
}
