/*
 * Builds request URLs under a base URL read from Eclipse preferences. The constructor loads the
 * category templates and the base URL. getCategoryItems fills each template with values from the
 * given identifiers and yields one category-filter URL per template whose keys all resolve. The
 * other getters build id, paged-id, search, update, create and query URLs from a Filter plus
 * either a UrlFormat or a Paginator. enabledKeys is a lazily built set of every token in the
 * templates; setCategories resets it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.common.settings.Setting;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.util.FilterUtils;
import com.sonyericsson.cs.ma3.common.ContentType;
import com.sonyericsson.cs.ma3.common.data.ng.ContentUrlQuery;
import com.sonyericsson.cs.ma3.common.data.ng.DefaultUrlFormat;
import com.sonyericsson.cs.ma3.common.data.ng.Filter;
import com.sonyericsson.cs.ma3.common.data.ng.FilterType;
import com.sonyericsson.cs.ma3.common.data.ng.Paginator;
import com.sonyericsson.cs.ma3.common.data.ng.UrlFormat;
import com.sonyericsson.cs.ma3.common.data.ng.UrlQuery;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.constants.ServiceConstants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.preferences.IPreferencesService;

public class PreferenceServiceClient extends ServiceBase {

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

    private static LoggerInterface log = LoggingHandler.createLogger();

    private final IPreferencesService preferences;
    /**
     * Templates, each a sequence of identifier category keys.
     */
    private List<String> categories;
    /**
     * Cache of all keys used by the templates; null means it must be rebuilt.
     */
    private Set<String> enabledKeys;

    public PreferenceServiceClient(IPreferencesService preferences) {
        if (preferences == null) {
            throw new IllegalArgumentException(STRINGS[1]);
        }
        this.preferences = preferences;
        categories = new ArrayList<String>();
        Setting setting = SettingKeys.CATEGORIES;
        // A null context list makes IPreferencesService use its default scope lookup order, ending
        // at the setting's default value.
        String values = preferences.getString(setting.getQualifier(), setting.getKey(),
            (String)setting.getDefaultValue(), null);
        // A blank preference leaves categories empty, and getCategoryItems then returns an empty
        // list.
        if (values.trim().length() > 0) {
            String[] valueList = values.split("");
            for (String value : valueList) {
                categories.add(value.trim());
            }
        }
        Setting serverSetting = ServiceConstants.BASE_URL;
        // baseUrl is inherited from ServiceBase, and every URL built here is prefixed with it.
        baseUrl = preferences.getString(serverSetting.getQualifier(), serverSetting.getKey(),
            (String)serverSetting.getDefaultValue(), null);
    }

    /**
     * Decodes a string literal that is stored in encoded form.
     */
    private static String decode(String encoded) {
        // Same position-mod-5 XOR scheme as elsewhere but with keys 13, 127, 45, 9, 114; for
        // example, position 4 uses 114.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Throws on a null or empty array. The identifier map and a Paginator of size 2 are built once
     * and shared by every template, so each URL gets the same paging.
     */
    public List<String> getCategoryItems(DataIdentifier[] identifiers, String format, ContentType device) {
        if (identifiers == null || identifiers.length < 1) {
            throw new IllegalArgumentException(STRINGS[8]);
        }
        Paginator p = createPaginator(2);

        Map<String, String> identifierMap = mapIdentifiers(identifiers);
        List<String> requestList = new ArrayList<String>();

        for (String group : categories) {
            String queryString = replaceTokens(identifierMap, group);
            // A template that needs any key missing from the identifiers is skipped rather than
            // sent with a partial filter.
            if (queryString == null) {
                continue;
            }
            Filter filter = FilterUtils.createFilter(FilterType.CATEGORY, queryString);
            ContentUrlQuery rel = new ContentUrlQuery(p, filter, device,
                                                                                        true);
            String url = rel.toUrl();
            requestList.add(baseUrl + "" + url);
        }

        return requestList;
    }

    /**
     * Pairs the PAGING preference, read as a string each time so later preference changes apply,
     * with the requested page size.
     */
    private Paginator createPaginator(int pageSize) {
        Setting pageSizeSetting = SettingKeys.PAGING;
        String pageLimit = preferences.getString(pageSizeSetting.getQualifier(),
            pageSizeSetting.getKey(), (String)pageSizeSetting.getDefaultValue(), null);
        return new Paginator(pageLimit, pageSize);
    }

    public String getItemUrl(long id) {
        UrlFormat format = createFormat();
        String idFilterId = FilterUtils.formatId(id);
        Filter filter = FilterUtils.createFilter(FilterType.ID, idFilterId);
        UrlQuery rel = new UrlQuery(format, filter);
        String url = rel.toUrl();
        return baseUrl + "" + url;
    }

    /**
     * Accepts only 1 <= page <= max. With page 3 and max 5, the ID filter combines the formatted
     * item id, pageId and page. With max 1, and so page 1, it is the plain item filter that
     * getItemUrl also builds. A page of 0, or one above max, throws with both numbers in the
     * message.
     */
    public URL getItemPageUrl(long itemId, long pageId, int page, int max)
                            throws IllegalArgumentException {
        UrlFormat format = createFormat();
        Filter filter;
        if (page <= max && page >= 1) {
            if (max > 1) {
                filter = new Filter(FilterType.ID, FilterUtils.formatId(itemId) + "" + pageId + "" + page);
            } else {
                filter = FilterUtils.createFilter(FilterType.ID, FilterUtils.formatId(itemId));
            }
            UrlQuery allQuery = new UrlQuery(format, filter);
            String url = allQuery.toUrl();
            try {
                return new URL(baseUrl + "" + url);
            } catch (MalformedURLException e) {
                // A malformed URL surfaces as IllegalArgumentException so that callers handle one
                // exception type.
                throw new IllegalArgumentException(STRINGS[2] + e.getMessage(), e);
            }
        }
        throw new IllegalArgumentException(STRINGS[4] + page + STRINGS[3] + max);
    }

    /**
     * Each token of the template must be a key in properties; its parameter comes from
     * FilterUtils.createParameter. A separator is appended only when another token follows. The
     * first missing key logs the key and template and returns null, and the partial request is
     * discarded. A template with no tokens yields an empty result, not null.
     */
    String replaceTokens(Map<String, String> properties, String template) {

        StringBuilder request = new StringBuilder();
        StringTokenizer tokens = new StringTokenizer(template, "");
        while (tokens.hasMoreElements()) {
            String key = tokens.nextToken();
            String value = properties.get(key);
            if (value != null) {
                request.append(FilterUtils.createParameter(key, value));
                if (tokens.hasMoreElements()) {
                    request.append("");
                }
            } else {
                StringBuilder logEntry = new StringBuilder();
                logEntry.append(STRINGS[9]);
                logEntry.append(key);
                logEntry.append(STRINGS[10]);
                logEntry.append(template);
                log.info(logEntry.toString());
                return null;
            }
        }

        return request.toString();
    }

    /**
     * Collects tokens from all templates into a set, so a key shared by several templates appears
     * once.
     */
    void populateKeys() {
        enabledKeys = new HashSet<String>();
        for (String category : categories) {
            StringTokenizer tokens = new StringTokenizer(category, "");
            while (tokens.hasMoreElements()) {
                String key = tokens.nextToken();
                enabledKeys.add(key);
            }
        }
    }

    /**
     * Covers only keys that some template uses. Keys and values are trimmed. A key with no
     * identifier is logged at debug level and left out, which makes replaceTokens later return
     * null for templates that use it.
     */
    Map<String, String> mapIdentifiers(DataIdentifier[] identifiers) {
        Map<String, String> map = new HashMap<String, String>();
        for (String key : getEnabledKeys()) {
            String value = findIdentifierValue(identifiers, key);
            if (value != null) {
                map.put(key.trim(), value.trim());
            } else {
                StringBuilder logEntry = new StringBuilder();
                logEntry.append(STRINGS[11]);
                logEntry.append(key);
                logEntry.append(STRINGS[12]);
                log.debug(logEntry.toString());
            }

        }
        return map;
    }

    /**
     * The first non-null identifier whose category equals the key wins; later duplicates are
     * ignored. Returns null when nothing matches.
     */
    String findIdentifierValue(DataIdentifier[] identifiers, String key) {
        if (identifiers == null || key == null) {
            return null;
        }
        for (DataIdentifier identifier : identifiers) {
            if (identifier == null) {
                continue;
            }
            if (key.equals(identifier.getCategory())) {
                return identifier.getValue();
            }

        }
        return null;
    }

    /**
     * Rejects null or empty lists and keeps the caller's list itself; clearing enabledKeys forces
     * the next getEnabledKeys to rebuild from the new templates.
     */
    public void setCategories(List<String> query) {
        if (query == null || query.size() < 1) {
            throw new IllegalArgumentException(STRINGS[0]);
        }
        this.enabledKeys = null;
        this.categories = query;
    }

    Set<String> getEnabledKeys() {
        if (enabledKeys == null) {
            populateKeys();
        }
        return enabledKeys;
    }

    /**
     * Uses a fixed search value and the objectifier's content type; like getQueryUrl it passes
     * false as the last flag, while the Paginator-based builders pass true.
     */
    public String getSearchUrl(Objectifier objectifier) {
        UrlFormat format = createFormat();
        Filter filter = new Filter(FilterType.SEARCH, STRINGS[6]);
        ContentUrlQuery rel = new ContentUrlQuery(format, filter,
            objectifier.getContentType(), false);
        String url = rel.toUrl();
        return baseUrl + "" + url;
    }

    /**
     * getCreateUrl differs from this only in the MODIFICATION filter value; both use page size 1.
     */
    public String getUpdateUrl(Objectifier objectifier) {
        Paginator p = createPaginator(1);
        Filter filter = new Filter(FilterType.MODIFICATION, STRINGS[7]);
        ContentUrlQuery rel = new ContentUrlQuery(p, filter,
            objectifier.getContentType(), true);
        String url = rel.toUrl();
        return baseUrl + "" + url;
    }

    public String getCreateUrl(Objectifier objectifier) {
        Paginator p = createPaginator(1);
        Filter filter = new Filter(FilterType.MODIFICATION, STRINGS[5]);
        ContentUrlQuery rel = new ContentUrlQuery(p, filter,
            objectifier.getContentType(), true);
        String url = rel.toUrl();
        return baseUrl + "" + url;
    }

    private UrlFormat createFormat() {
        return new DefaultUrlFormat(1);
    }

    /**
     * The caller's value is used as the filter text unchanged.
     */
    public String getQueryUrl(String value, ContentType cd) {
        UrlFormat format = createFormat();
        Filter filter = new Filter(FilterType.QUERY, value);
        ContentUrlQuery filterUrl = new ContentUrlQuery(format, filter, cd,
                                                                                        false);
        String filterString = filterUrl.toUrl();
        return baseUrl + "" + filterString;
    }
}
