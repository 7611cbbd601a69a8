/*
 * Builds a new XStream serializer on each call, so callers never share an instance. It changes the
 * mapper so fields declared on Object are never written. It binds class lookup to this factory's
 * class loader, turns on XStream's default security and allows types in the
 * com.sonyericsson.cs.ma3.common.data package tree. It then registers the annotations and aliases
 * of the data classes. The security steps must run in that order, and the annotations must be
 * registered before the instance is used, so that it can read and write these classes under their
 * short element names.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Creates XStream instances configured for the resource data classes.
 */
public class XStreamFactory {

    /**
     * Returns an instance of the serializer.
     *
     * @return A serializer instance that can be used for serialization in this class.
     */
    public XStream createXStreamInstance() {
        XStream stream = new XStream() {

            @Override
            protected MapperWrapper wrapMapper(MapperWrapper next) {
                // XStream calls this hook while it builds its mapper chain; the anonymous wrapper
                // sits in front of the default mapper and sees every member lookup.
                return new MapperWrapper(next) {

                    @SuppressWarnings("rawtypes")
                    @Override
                    public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                        // Skip members declared in Object
                        if (definedIn == Object.class) {
                            return false;
                        } else {
                            // Members declared anywhere else fall back to the wrapped mapper's
                            // normal decision.
                            return super.shouldSerializeMember(definedIn, fieldName);
                        }
                    }
                };
            }
        };
        // Class names read from XML are then resolved through the loader that loaded this factory,
        // not the loader XStream would pick by default.
        stream.setClassLoader(getClass().getClassLoader());

        // Default security starts by denying every type except XStream's basic ones, which also
        // clears earlier permissions, so the wildcard allowance has to come after this call.
        XStream.setupDefaultSecurity(stream);
        // "**" matches the package and all of its subpackages, which covers the serviceclient,
        // client and ng.us imports.
        stream.allowTypesByWildcard(new String[] {
            "com.sonyericsson.cs.ma3.common.data.**"
        });

        // processAnnotations reads annotations such as @XStreamAlias, so ScriptSearchInfo is
        // written as the element ScriptSearchInfo instead of its fully qualified class name; any
        // class left out here keeps the long name.
        stream.processAnnotations(ScriptSearchInfoList.class);
        stream.processAnnotations(ScriptSearchInfo.class);
        stream.processAnnotations(DataIdentifier.class);
        stream.processAnnotations(ScriptSynchInfo.class);

        stream.processAnnotations(DataScriptSynchSecure.class);
        stream.processAnnotations(DataSuperScriptSynch.class);
        stream.processAnnotations(DataScriptSynchError.class);
        stream.processAnnotations(DataIconSynchSecure.class);
        stream.processAnnotations(DataIconSynchError.class);
        stream.processAnnotations(DataFileSynchSecure.class);
        stream.processAnnotations(DataFileSynchError.class);

        stream.processAnnotations(DataScript.class);
        stream.processAnnotations(DataScriptRow.class);
        stream.processAnnotations(DataScriptRowWithFile.class);
        stream.processAnnotations(DataScriptRowWithIcon.class);
        stream.processAnnotations(DataScriptRowWithSubScript.class);
        stream.processAnnotations(DataIcon.class);
        stream.processAnnotations(DataFile.class);
        stream.processAnnotations(DataFileProperty.class);

        stream.processAnnotations(DistributedFileInfo.class);
        stream.processAnnotations(DistributedFilePartInfo.class);

        stream.processAnnotations(DataScriptListInfo.class);
        stream.processAnnotations(FileFormat.class);
        stream.processAnnotations(FileType.class);
        stream.processAnnotations(FileSequrityOption.class);
        stream.processAnnotations(ProductIdentificationFormula.class);

        stream.processAnnotations(DeletedScript.class);
        stream.processAnnotations(StartupData.class);
        stream.processAnnotations(IdScriptInfo.class);
        stream.processAnnotations(IdScriptInfoList.class);
        stream.processAnnotations(ProductSynchInfo.class);
        stream.processAnnotations(ProductSynchInfoList.class);
        stream.processAnnotations(ProductInfo.class);
        stream.processAnnotations(IconInfo.class);
        stream.processAnnotations(ProductInfoList.class);
        stream.processAnnotations(DistributedRuntimeConfig.class);
        stream.processAnnotations(ATCommand.class);
        stream.processAnnotations(ATCommandSet.class);
        stream.processAnnotations(ServiceCompositionInfo.class);
        stream.processAnnotations(ServiceSearchHistory.class);
        stream.processAnnotations(ServiceSearchHistoryEntry.class);
        stream.processAnnotations(ServiceSearchResult.class);
        stream.processAnnotations(ServiceSearchResultEntry.class);

        // DataScriptRowParamValue is mapped by explicit calls instead of processAnnotations: the
        // class is written as the element ScriptRowParamValue.
        stream.alias("ScriptRowParamValue", DataScriptRowParamValue.class);
        // aliasField takes the alias first and the field name last, so the field aParamValue
        // appears in XML as aValue.
        stream.aliasField("aValue", DataScriptRowParamValue.class, "aParamValue");
        // Maps aName to itself, so that field keeps its own name as its element name.
        stream.aliasField("aName", DataScriptRowParamValue.class, "aName");

        return stream;
    }

}
