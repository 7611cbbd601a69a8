/*
 * Declares int constants that give fixed slot positions inside attribute arrays, with one layout
 * for each object kind and the length each array must have. Slots 0 to 5 hold six general
 * attributes shared by every layout. Each kind's own attributes start at slot 6, so each length is
 * written as 6 plus that kind's own slot count. Because every layout reuses 6 onward, one number
 * names different attributes in different layouts: 6 is SCRIPT_NAME_ID, FILE_NAME_ID and
 * USER_FIRST_NAME_ID at once. An array must therefore be read only with the constants of the kind
 * it was sized for.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Interface fields are implicitly public static final, and these are compile-time constants, so
 * javac copies their values into every class that reads them; after renumbering a slot, each class
 * using these constants must be recompiled or it keeps the old index.
 */
public interface DataTreeSearchConstants
{
  // ------------------------------------------------------------------------
  // BaseObject attributes
  // ------------------------------------------------------------------------
  public static final int GENERAL_ATTR_ARRAY_LENGTH = 6;

  /**
   * The general constants fill slots 0 to 5 with no gap, matching GENERAL_ATTR_ARRAY_LENGTH of 6;
   * every kind-specific block below begins at 6, so a seventh general slot would collide with the
   * first attribute of every layout.
   */
  public static final int UPDATED_AFTER_ID = 0;
  public static final int UPDATED_BEFORE_ID = 1;
  public static final int CREATED_AFTER_ID = 2;
  public static final int CREATED_BEFORE_ID = 3;
  public static final int UPDATED_BY_ID = 4;
  public static final int CREATED_BY_ID = 5;

  // ------------------------------------------------------------------------
  // Script attributes
  // ------------------------------------------------------------------------
  public static final int SCRIPT_ATTR_ARRAY_LENGTH = 6 + 18;

  /**
   * Script slots run from 6 to 23 with no gap, 18 constants in all, so SCRIPT_ATTR_ARRAY_LENGTH of
   * 6 + 18 = 24 makes SCRIPT_ONLINE_ONLY_ID at 23 the last valid index; a new script attribute
   * needs slot 24 and the length raised to 25.
   */
  public static final int SCRIPT_NAME_ID = 6;
  public static final int SCRIPT_PRODUCT_MATCH_ID = 7;
  public static final int SCRIPT_USER_MATCH_ID = 8;
  public static final int SCRIPT_TYPE_ID = 9;
  public static final int SCRIPT_RELEASED_ID = 10;

  public static final int SCRIPT_SUB_SCRIPTS_ID = 11;
  public static final int SCRIPT_FILES_ID = 12;
  public static final int SCRIPT_IDENTIFIERS_ID = 13;
  public static final int SCRIPT_DISTR_USERS_ID = 14;
  public static final int SCRIPT_TEST_USERS_ID = 15;
  public static final int SCRIPT_TEMPLATE_ID = 16;
  public static final int SCRIPT_SYSTEM_ID = 17;
  public static final int SCRIPT_SERVICE_ID = 18;

  public static final int SCRIPT_METHODS_ID = 19;
  public static final int SCRIPT_COMMENT_ID = 20;
  public static final int SCRIPT_USER_DESC_ID = 21;
  public static final int SCRIPT_ADMIN_DESC_ID = 22;
  public static final int SCRIPT_ONLINE_ONLY_ID = 23;

  // ------------------------------------------------------------------------
  // File attributes
  // ------------------------------------------------------------------------
  public static final int FILE_ATTR_ARRAY_LENGTH = 6 + 8;

  /**
   * File constants cover slots 6 to 12, seven in all, while FILE_ATTR_ARRAY_LENGTH is 6 + 8 = 14,
   * so a file array also has a slot 13 that no constant here names.
   */
  public static final int FILE_NAME_ID = 6;
  public static final int FILE_VERNAME_ID = 7;
  public static final int FILE_TYPE_ID = 8;
  public static final int FILE_DESCRIPTION_ID = 9;
  public static final int FILE_ORIGINAL_NAME_ID = 10;
  public static final int FILE_SECURITY_ID = 11;
  public static final int FILE_TEST_USERS_ID = 12;

  // ------------------------------------------------------------------------
  // Icon attributes
  // ------------------------------------------------------------------------
  public static final int ICON_ATTR_ARRAY_LENGTH = 6 + 2;

  /**
   * Icon slots 6 and 7 exactly fill ICON_ATTR_ARRAY_LENGTH of 6 + 2 = 8.
   */
  public static final int ICON_NAME_ID = 6;
  public static final int ICON_DESCRIPTION_ID = 7;

  // ------------------------------------------------------------------------
  // Product attributes
  // ------------------------------------------------------------------------
  public static final int PRODUCT_ATTR_ARRAY_LENGTH = 6 + 4;

  /**
   * PRODUCT_ATTR_ARRAY_LENGTH is 6 + 4 = 10, but only slots 6 and 7 are named here, so slots 8 and
   * 9 exist in a product array without a constant.
   */
  public static final int PRODUCT_NAME_ID = 6;
  public static final int PRODUCT_DESCRIPTION_ID = 7;

  // ------------------------------------------------------------------------
  // User attributes
  // ------------------------------------------------------------------------
  public static final int USER_ATTR_ARRAY_LENGTH = 6 + 25;

  /**
   * User slots run from 6 to 30 with no gap, 25 constants, matching USER_ATTR_ARRAY_LENGTH of 6 +
   * 25 = 31, so slot 30 is the last valid index.
   */
  public static final int USER_FIRST_NAME_ID = 6;
  public static final int USER_LAST_NAME_ID = 7;
  public static final int USER_USER_NAME_ID = 8;
  public static final int USER_STATUS_ID = 9;
  public static final int USER_TYPE_ID = 10;

  public static final int USER_IDENTIFIERS_ID = 11;
  public static final int USER_PERM_PROFILES_ID = 12;
  public static final int USER_PERMISSIONS_ID = 13;

  public static final int USER_EMAIL_ID = 14;
  public static final int USER_OFFICE_PHONE_ID = 15;
  public static final int USER_MOBILE_PHONE_ID = 16;
  public static final int USER_TITLE_ID = 17;
  public static final int USER_USER_DESC_ID = 18;
  public static final int USER_ADMIN_DESC_ID = 19;

  public static final int USER_COMPANY_ID = 20;
  public static final int USER_STREET_ID = 21;
  public static final int USER_ZIP_CODE_ID = 22;
  public static final int USER_CITY_ID = 23;
  public static final int USER_COUNTRY_ID = 24;
  public static final int USER_STATE_ID = 25;

  public static final int USER_REGISTER_AFTER_ID = 26;
  public static final int USER_REGISTER_BEFORE_ID = 27;

  /**
   * These three constants lack the _ID suffix but are slot indices like the rest of the user
   * layout, taking slots 28 to 30.
   */
  public static final int USER_SEARCH_IN_OTHER_DOMAINS = 28;
  public static final int USER_AUTO_APPROVED = 29;
  public static final int USER_EMAIL_VERIFIED = 30;

  // ------------------------------------------------------------------------
  // UserGroup attributes
  // ------------------------------------------------------------------------
  public static final int USERGROUP_ATTR_ARRAY_LENGTH = 6 + 8;

  /**
   * UserGroup slots 6 to 13 exactly fill USERGROUP_ATTR_ARRAY_LENGTH of 6 + 8 = 14.
   */
  public static final int USERGROUP_NAME_ID = 6;
  public static final int USERGROUP_DESCRIPTION_ID = 7;

  public static final int USERGROUP_USERS_ID = 8;
  public static final int USERGROUP_IDENTIFIERS_ID = 9;

  public static final int USERGROUP_FAMILY_ID = 10;
  public static final int USERGROUP_ADD_NEW_USERS_ID = 11;

  public static final int USERGROUP_FOR_MESSAGES_ID = 12;
  public static final int USERGROUP_FOR_SCRIPTS_ID = 13;

  // ------------------------------------------------------------------------
  // Identifier attributes
  // ------------------------------------------------------------------------
  public static final int IDENTIFIER_ATTR_ARRAY_LENGTH = 6 + 5;

  /**
   * Identifier slots 6 to 10 exactly fill IDENTIFIER_ATTR_ARRAY_LENGTH of 6 + 5 = 11.
   */
  public static final int IDENTIFIER_CATEGORY_ID = 6;
  public static final int IDENTIFIER_VALUE_ID = 7;
  public static final int IDENTIFIER_COMMENT_ID = 8;
  public static final int IDENTIFIER_ABBREVIATION_ID = 9;
  public static final int IDENTIFIER_USERDESCRIPTION_ID = 10;

  // ------------------------------------------------------------------------
  // Identifier Group attributes
  // ------------------------------------------------------------------------
  public static final int IDGROUP_ATTR_ARRAY_LENGTH = 6 + 3;

  /**
   * Identifier group slots 6 to 8 exactly fill IDGROUP_ATTR_ARRAY_LENGTH of 6 + 3 = 9.
   */
  public static final int IDGROUP_NAME_ID = 6;
  public static final int IDGROUP_DESCRIPTION_ID = 7;

  public static final int IDGROUP_FAMILY_ID = 8;

  // ------------------------------------------------------------------------
  // Domain attributes
  // ------------------------------------------------------------------------
  public static final int DOMAIN_ATTR_ARRAY_LENGTH = 6 + 4;

  /**
   * Domain slots 6 to 9 exactly fill DOMAIN_ATTR_ARRAY_LENGTH of 6 + 4 = 10.
   */
  public static final int DOMAIN_NAME_ID = 6;
  public static final int DOMAIN_USER_DESCRIPTION_ID = 7;
  public static final int DOMAIN_ADMIN_DESCRIPTION_ID = 8;

  public static final int DOMAIN_SEARCH_ALL_ID = 9;

  // ------------------------------------------------------------------------
  // DomainGroup attributes
  // ------------------------------------------------------------------------
  public static final int DOMAINGROUP_ATTR_ARRAY_LENGTH = 6 + 3;

  /**
   * DomainGroup uses the same shape as the identifier group layout: slots 6 to 8 in a length of 9.
   */
  public static final int DOMAINGROUP_NAME_ID = 6;
  public static final int DOMAINGROUP_DESCRIPTION_ID = 7;

  public static final int DOMAINGROUP_FAMILY_ID = 8;

  // ------------------------------------------------------------------------
  // PermissionProfile attributes
  // ------------------------------------------------------------------------
  public static final int PERMPROFILE_ATTR_ARRAY_LENGTH = 6 + 4;

  /**
   * PermissionProfile slots 6 to 9 exactly fill PERMPROFILE_ATTR_ARRAY_LENGTH of 6 + 4 = 10.
   */
  public static final int PERMPROFILE_NAME_ID = 6;
  public static final int PERMPROFILE_DESCRIPTION_ID = 7;

  public static final int PERMPROFILE_ADD_NEW_USERS_ID = 8;
  public static final int PERMPROFILE_PERMISSIONS_ID = 9;

  // ------------------------------------------------------------------------
  // ATCommand attributes
  // ------------------------------------------------------------------------
  public static final int ATCOMMAND_ATTR_ARRAY_LENGTH = 6 + 3;

  /**
   * ATCOMMAND_ATTR_ARRAY_LENGTH is 6 + 3 = 9 while only slots 6 and 7 are named, leaving slot 8
   * without a constant.
   */
  public static final int ATCOMMAND_NAME_ID = 6;
  public static final int ATCOMMAND_VALUE_ID = 7;

  // ------------------------------------------------------------------------
  // ATCommandSet attributes
  // ------------------------------------------------------------------------
  public static final int ATCOMMANDSET_ATTR_ARRAY_LENGTH = 6 + 2;

  /**
   * ATCommandSet names only slot 6 in a length of 6 + 2 = 8, so slot 7 has no constant here.
   */
  public static final int ATCOMMANDSET_NAME_ID = 6;

  // ------------------------------------------------------------------------
  // ASLTemplate attributes
  // ------------------------------------------------------------------------
  public static final int ASLTEMPLATE_ATTR_ARRAY_LENGTH = 6 + 3;

  /**
   * ASLTemplate has the same shape as ATCommand: slots 6 and 7 named in a length of 9.
   */
  public static final int ASLTEMPLATE_NAME_ID = 6;
  public static final int ASLTEMPLATE_VALUE_ID = 7;

  // ------------------------------------------------------------------------
  // Configuration attributes
  // ------------------------------------------------------------------------
  public static final int CONFIGURATION_ATTR_ARRAY_LENGTH = 6 + 3;

  /**
   * Configuration also names slots 6 and 7 in a length of 9, the same shape as ATCommand and
   * ASLTemplate.
   */
  public static final int CONFIGURATION_NAME_ID = 6;
  public static final int CONFIGURATION_VALUE_ID = 7;

  // ------------------------------------------------------------------------
  // ASPMarket attributes
  // ------------------------------------------------------------------------
  public static final int ASPMARKET_ATTR_ARRAY_LENGTH = 6 + 4;

  /**
   * ASPMarket names slots 6 to 8 in a length of 6 + 4 = 10, so slot 9 has no constant here.
   */
  public static final int ASPMARKET_NAME_ID = 6;
  public static final int ASPMARKET_EXTERNAL_ID = 7;

  /**
   * This constant lacks the _ID suffix but is a slot index like the others in the ASPMarket
   * layout.
   */
  public static final int ASPMARKET_USER_GROUPS = 8;

  // ------------------------------------------------------------------------
  // ASPCustomer attributes
  // ------------------------------------------------------------------------
  public static final int ASPCUSTOMER_ATTR_ARRAY_LENGTH = 6 + 4;

  /**
   * ASPCustomer repeats the ASPMarket layout number for number: name at 6, external at 7, user
   * groups at 8, length 10.
   */
  public static final int ASPCUSTOMER_NAME_ID = 6;
  public static final int ASPCUSTOMER_EXTERNAL_ID = 7;

  public static final int ASPCUSTOMER_USER_GROUPS = 8;
}
