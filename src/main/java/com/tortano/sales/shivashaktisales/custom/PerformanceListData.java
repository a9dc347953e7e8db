package com.tortano.sales.shivashaktisales.custom;

import java.util.HashMap;
import java.util.List;

/**
 * Group titles and their child rows for the sales-performance list before any reply has arrived.
 * The rows come from the server (SalesPerformanceActivity fills its own header/child map from the
 * reply), so there is nothing to show until then.
 */
public class PerformanceListData {

    public static HashMap<String, List<String>> getData() {
        return new HashMap<String, List<String>>();
    }
}
