/*
 * Tests OrderManager and CommonParams against the mpg server provided by AppTestBase. Setup waits
 * until AppInfo holds game info; each call then gets a Result that records either the value with
 * code 200 or the error code and message, and await polls until a code is set. The tests cover the
 * common params, taking and querying an order, a refused order, real-name checks and request
 * signing.
 */
package com.meta.android.mpg.mix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meta.android.mpg.mix.api.CommonParams;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.model.PayOrder;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.util.StringUtils;
import com.pririzo.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The mpg order API against the stand-in mpg server, with the common params it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest extends AppTestBase {

    /**
     * code doubles as the done flag: null until a callback, 200 on success, the server's code on
     * error.
     */
    private static class Result<T> implements ResultCallback<T> {
        T value;
        Integer code;
        String message;

        @Override
        public void onSuccess(T result) {
            value = result;
            code = 200;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Returns the same Result so a value can be read straight after waiting.
     */
    private static <T> Result<T> await(Result<T> result) throws Exception {
        waitFor(() -> result.code != null);
        return result;
    }

    @Before
    public void startSdk() throws Exception {
        // Touches the application so it exists, then waits until game info has been loaded.
        RuntimeEnvironment.getApplication();
        waitFor(() -> AppInfo.getInstance().getGameInfo() != null);
    }

    @Test
    public void commonParamsCarryTheGameAndTheDevice() {
        Map<String, String> params = CommonParams.getCommonParams();
        assertEquals("pririzo-mpg-key", params.get("appKey"));
        assertEquals("1", params.get("appVersionCode"));
        assertEquals("1", params.get("gameVersionCode"));
        // onlyId is sent as an md5 hash of that fixed value, not the value itself.
        assertEquals(StringUtils.md5("9774d56d682e549c"), params.get("onlyId"));
        assertEquals("system", params.get("env"));
        assertEquals(AppInfo.getInstance().getGameInfo().gameId, params.get("gameId"));
        AppInfo.getInstance().setGameInfo(null);
        // Clearing game info drops the gameId key rather than sending it empty.
        assertFalse(CommonParams.getCommonParams().containsKey("gameId"));
    }

    @Test
    public void ordersAreTakenAndStayUnpaid() throws Exception {
        Map<String, Object> order = new HashMap<>();
        order.put("productCode", "coins_60");
        order.put("price", 600);
        Result<PayOrder> taken = new Result<>();
        OrderManager.getInstance().takeOrder(order, taken);
        await(taken);
        assertNotNull(taken.value.orderNo);
        // The payment order string contains the new order number.
        assertTrue(taken.value.alipay.orderString.contains(taken.value.orderNo));

        Result<Boolean> paid = new Result<>();
        OrderManager.getInstance().queryOrder(taken.value.orderNo, paid);
        // A freshly taken order reads as unpaid.
        assertFalse(await(paid).value);

        order.remove("price");
        Result<PayOrder> refused = new Result<>();
        OrderManager.getInstance().takeOrder(order, refused);
        // Without a price the server refuses the order with 400 and no PayOrder is given.
        assertEquals(400, (int) await(refused).code);
        assertNull(refused.value);
    }

    @Test
    public void realNameChecksAndSigns() throws Exception {
        Result<Boolean> valid = new Result<>();
        OrderManager.getInstance().checkRealName("张三", "110101199001011234", valid);
        assertTrue(await(valid).value);
        Result<Boolean> invalid = new Result<>();
        OrderManager.getInstance().checkRealName("张三", "1101", invalid);
        // A four-character number is refused with code 4001 and the server's message.
        assertEquals(4001, (int) await(invalid).code);
        assertEquals("身份信息校验失败", invalid.message);

        Map<String, Object> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        Result<Map<String, String>> signed = new Result<>();
        OrderManager.getInstance().generateSign(params, signed);
        // Keys are sorted before joining: put as b then a, they are signed as "a=1&b=2", and the
        // sign is that string's md5.
        assertEquals(StringUtils.md5("a=1&b=2"), await(signed).value.get("sign"));
    }
}
