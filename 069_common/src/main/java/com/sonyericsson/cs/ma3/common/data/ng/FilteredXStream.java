package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Class for filtered serialization of objects.
 * Members declared by Object are not serialized.
 *
 */
class FilteredXStream extends XStream {

    final XStreamFactory config;

    FilteredXStream(XStreamFactory config) {
        this.config = config;
    }

    protected MapperWrapper wrapMapper(MapperWrapper next) {
        return new NoObjectMemberMapper(this, next);
    }

}
