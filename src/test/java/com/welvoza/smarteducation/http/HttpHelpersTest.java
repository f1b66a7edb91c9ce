/*
 * Tests the JSON envelope rules of Parser and the URL building of UrlUtils. A response envelope
 * carries code, msg and data. The asserts fix these cases: code 0 is success, code 1 fails, and a
 * non-JSON or empty body also fails without throwing. data is mapped onto caller classes by key
 * name. The URL test points the server setting at a fixed address, builds one URL, and restores
 * the setting. It then decodes the query and matches each argument to its parameter.
 */
package com.welvoza.smarteducation.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Test;

import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The envelope and URL rules every request of the app rests on. */
public class HttpHelpersTest {

    /**
     * The field names must equal the keys inside data, because the asserts read values back
     * through them.
     */
    static class Count {
        int task_count;
    }

    static class Person {
        String u_id;
        String u_name;
    }

    @Test
    public void parserReadsTheEnvelope() {
        String ok = "{\"code\":0,\"msg\":\"成功\",\"data\":{\"task_count\":3}}";
        String failed = "{\"code\":1,\"msg\":\"用户不存在\",\"data\":null}";
        assertTrue(Parser.isSuccess(ok));
        // The same body is accepted both as a raw string and wrapped in a ResponseInfo.
        assertTrue(Parser.isSuccess(new ResponseInfo<>(ok)));
        assertFalse(Parser.isSuccess(failed));
        assertFalse(Parser.isSuccess("<html>502 Bad Gateway</html>"));
        assertFalse(Parser.isSuccess(""));
        assertEquals("用户不存在", Parser.getMsg(failed));
        // A missing msg comes back as an empty string, not null.
        assertEquals("", Parser.getMsg("{\"code\":0}"));

        assertEquals(3, Parser.toDataEntity(ok, Count.class).task_count);
        // A failing envelope yields null rather than an object with default fields.
        assertNull(Parser.toDataEntity(failed, Count.class));

        List<Person> people = Parser.toListEntity(new ResponseInfo<>(
                "{\"code\":0,\"msg\":\"\",\"data\":[{\"u_id\":\"1\",\"u_name\":\"a\"},{\"u_id\":\"2\",\"u_name\":\"b\"}]}"), Person.class);
        assertEquals(2, people.size());
        assertEquals("b", people.get(1).u_name);

        // With String.class, data is returned as the raw JSON text of the data object, here
        // {"task_count":3}.
        RespEntity<String> entity = Parser.toRespEntity(new ResponseInfo<>(ok), String.class);
        assertEquals(0, entity.getCode());
        assertEquals("成功", entity.getMsg());
        assertEquals("{\"task_count\":3}", entity.getData());
    }

    @Test
    public void urlTemplatesTakeTheServerSettingAndTheArgumentsInOrder() throws Exception {
        String before = System.setProperty(UrlUtils.SERVER_SETTING, "http://127.0.0.1:5555");
        String url = UrlUtils.getUrl("getTaskList", "1001", 2, 20, "期末 试卷&x=1", 1, 0);
        // The property is restored before any assert, so a failing assert cannot leave it changed.
        if (before == null) System.clearProperty(UrlUtils.SERVER_SETTING); else System.setProperty(UrlUtils.SERVER_SETTING, before);
        URI uri = new URI(url);
        assertEquals("http://127.0.0.1:5555/getTaskList", url.substring(0, url.indexOf('?')));
        Map<String, String> query = new LinkedHashMap<>();
        // getRawQuery keeps the percent-encoding, so the & and = inside the search value stay
        // encoded. Splitting on & and on the first = then cuts only at real separators.
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("user_id", "1001");
        expected.put("page", "2");
        expected.put("page_size", "20");
        expected.put("search", "期末 试卷&x=1");
        expected.put("source", "1");
        expected.put("status", "0");
        // Map equality ignores insertion order. The argument order is therefore checked by which
        // value lands under which key: the third argument, 20, must be page_size.
        assertEquals(expected, query);

        // callers append their own query to these
        for (String key : new String[]{"getorganizesqlite", "getcontactssqlite", "delgroupperson",
                "setdelgroupinfo", "getcustomgroupperson"}) {
            // The key is passed as the assert message, so a failure names the template whose URL
            // already contains a query.
            assertFalse(key, UrlUtils.getUrl(key).contains("?"));
        }
    }
}
