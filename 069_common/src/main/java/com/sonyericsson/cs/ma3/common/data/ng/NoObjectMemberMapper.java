package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Class for filtering member serialization.
 * This class is used in the filtering of serialisation data performed by
 * XStream.
 *
 */
class NoObjectMemberMapper extends MapperWrapper {

    final FilteredXStream xstream;

    NoObjectMemberMapper(FilteredXStream xstream, Mapper wrapped) {
        super(wrapped);
        this.xstream = xstream;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean shouldSerializeMember(Class definedIn, String fieldName) {
        if (definedIn == Object.class) {
            return false;
        }
        return super.shouldSerializeMember(definedIn, fieldName);
    }

}
