/*
 * Holds a result code, a message and a token, each set once through the constructor.
 */
package kt.co.ktmmobile.model.script;

public class AuthScriptResponse {
    private String rsltCd;
    private String rsltMsg;
    private String token;

    public AuthScriptResponse(String rsltCd, String rsltMsg, String token) {
        this.rsltCd = rsltCd;
        this.rsltMsg = rsltMsg;
        this.token = token;
    }
}
