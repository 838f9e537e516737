/*
 * Holds professional exposure values as public fields; both getters convert the stored value
 * instead of returning it, so a direct field read and a getter read give different numbers.
 */
package com.gardarel.vr.protocol.model;

public class GetProfessionalEx {

    public int ev;
    public int iso;
    public int exposure;
    public int distance;

    /**
     * Shifts ev up by 4, so a stored -4 reads as 0 and a stored 2 reads as 6.
     */
    public int getEv() {
        return ev + 4;
    }

    // 将 ISO 值换算为以 25 为基准的 2 的幂次档位
    public int getIso() {
        // Integer division comes first: iso 150 gives 6, and the loop stops at the first power of
        // two not below 6, which is 2^3, returning 3. Any iso under 50, including zero or a
        // negative value, returns 0.
        int i = iso / 25;
        int x = 0;
        while (Math.pow(2, x) < i) {
            x++;
        }
        return x;
    }
}
