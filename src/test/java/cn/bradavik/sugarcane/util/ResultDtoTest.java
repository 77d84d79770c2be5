/*
 * Checks that a new ResultDto serialises to JSON with code 200, the OK message and null data.
 */
package cn.bradavik.sugarcane.util;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.Test;

public class ResultDtoTest {
    @Test
    public void newResultIsOkWhenWrittenAsJson() throws Exception {
        assertEquals("{\"code\":200,\"msg\":\"成功\",\"data\":null}", new ObjectMapper().writeValueAsString(new ResultDto<>()));
    }
}
