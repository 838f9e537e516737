package androidx.databinding;

/**
 * The mapper DataBindingUtil creates in its static initialiser. It hands every layout to the
 * app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.gardarel.vr.DataBinderMapperImpl());
    }
}
