// Stand-in for the MVVM base library's Rx event bus (obfuscated name; not served here): only the members this app calls.
package me.jingbin.bymvvm.d;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** Posts objects under an int code; a() a(code, type) observes those of that code and type. */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Subject<b_2> bus = PublishSubject.<b_2>create().toSerialized();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(int code, Object object) {
        bus.onNext(new b_2(code, object));
    }

    public <T> Observable<T> a(int code, Class<T> type) {
        return bus.filter(m -> m.getCode() == code && type.isInstance(m.getObject()))
                .map(m -> type.cast(m.getObject()));
    }
}
