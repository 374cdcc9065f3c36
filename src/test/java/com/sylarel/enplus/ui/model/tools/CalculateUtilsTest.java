/*
 * Builds a price times quantity rule list and evaluates it over a map of field values, first with
 * both values set and then with quantity blank, checking the numeric string returned each time.
 */
package com.sylarel.enplus.ui.model.tools;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylarel.enplus.ui.model.bean.CalculateRuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** A record's formula field: the rule list from the server evaluated over the record's values. */
public class CalculateUtilsTest {

    /**
     * Two field operands around a "*" operator entry; a field operand is looked up in the value
     * map under templateId plus field, so "t" and "price" give "tprice".
     */
    private static final List<CalculateRuleBean> PRICE_TIMES_QTY = new Gson().fromJson(
            "[{\"type\":2,\"templateId\":\"t\",\"field\":\"price\"},{\"type\":1,\"value\":\"*\"},"
                    + "{\"type\":2,\"templateId\":\"t\",\"field\":\"qty\"}]",
            new TypeToken<List<CalculateRuleBean>>() { }.getType());

    @Test
    public void formulaIsEvaluatedOverTheFieldValuesAndAnEmptyFieldCountsAsZero() {
        // Runs the singleton's init before any evaluation.
        CalculateUtils.getInstance().init();
        Map<String, Object> values = new HashMap<>();
        values.put("tprice", "12.5");
        // The padding around 4 must be tolerated: 12.5 * 4 = 50.
        values.put("tqty", " 4 ");
        assertEquals(50.0, Double.parseDouble(CalculateUtils.getInstance().evalResultByFunnel(PRICE_TIMES_QTY, values)), 0);

        // A blank quantity counts as zero, so 12.5 * 0 = 0 rather than a parse failure.
        values.put("tqty", "");
        assertEquals(0.0, Double.parseDouble(CalculateUtils.getInstance().evalResultByFunnel(PRICE_TIMES_QTY, values)), 0);
    }
}
