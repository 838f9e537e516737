/*
 * Maps mode 9611 to one projection object with fixed parameters and returns null for any other
 * mode.
 */
package com.gardarel.vr.immerse;

import com.asha.vrlib.common.MDDirection;

public class ProjectionFactory implements f.a.a.p.e.d_2 {
    @Override
    public f.a.a.p.e.a_2 a(int mode) {
        switch (mode) {
            case 9611:
                return new f.a.a.p.e.f_2(0.745f, MDDirection.VERTICAL);
        }
        return null;
    }
}
