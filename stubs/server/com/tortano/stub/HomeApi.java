package com.tortano.stub;

/** Dashboard extras, notifications inbox, settings hub and about screen (issue: dashboard and drawer). */
class HomeApi {
    static void register(StubServer s) {
    }
}
