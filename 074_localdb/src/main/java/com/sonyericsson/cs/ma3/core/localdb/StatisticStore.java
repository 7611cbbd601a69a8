package com.sonyericsson.cs.ma3.core.localdb;

/**
 * Column lists of the statistics tables. The first column of each list is the generated id;
 * the others follow the order in which {@link DataStatisticStore} binds its values.
 */
interface StatisticStore {

    /** Session table: product, script pack, time, user, type, result, pack version, suite, runner. */
    String[] SESSION_COLUMNS = {"ID", "PRODUCT_NAME", "SCRIPT_PACK_ID", "SESSION_DATE", "USER_ID", "SESSION_TYPE",
        "RESULT", "SCRIPT_PACK_VERSION", "TEST_SUITE", "RUNNER_INSTANCE"};

    /** Session property table: session, key, value. */
    String[] PROPERTY_COLUMNS = {"ID", "SESSION_ID", "PROPERTY_KEY", "PROPERTY_VALUE"};

    /** Execution table. */
    String[] EXECUTION_COLUMNS = {"ID", "SESSION_ID", "COMMUNICATOR_TYPE", "IMEI", "CREATED", "RESULT", "SCRIPT_ID",
        "DOMAIN_ID", "SCRIPT_VERSION", "ERROR_ROW", "OTHER_INFO", "MODEL", "STATE", "DONGLE_ID", "CID", "OTP_CID"};

    /** Software info table: execution, type, before flag, sequence, number, version. */
    String[] SOFTWARE_INFO_COLUMNS = {"ID", "EXECUTION_ID", "SW_TYPE", "BEFORE_FLAG", "SEQUENCE_NUMBER", "SW_NUMBER",
        "SW_VERSION"};
}
