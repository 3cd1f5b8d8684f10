package club.dorririo.app.xuhtdx0.alipay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The maps the Alipay SDK returns: the status, and the codes inside an authorisation's result. */
public class AlipayResultTest {

    @Test
    public void authorisationCodesAreReadFromTheResultText() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&auth_code=\"A1\"&result_code=\"200\"&alipay_open_id=\"O2\"");
        AuthResult auth = new AuthResult(raw, true);
        assertEquals("9000", auth.getResultStatus());
        assertEquals("200", auth.getResultCode());
        assertEquals("\"200\"", new AuthResult(raw, false).getResultCode());

        raw.put("result", "{\"alipay_trade_app_pay_response\":{}}");
        PayResult pay = new PayResult(raw);
        assertEquals("9000", pay.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{}}", pay.getResult());
    }
}
