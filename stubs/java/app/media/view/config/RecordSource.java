// Stand-in for the media SDK's camera-record source (not served here): the recorded view segments and ranges of a clip, with the members this app calls.
package app.media.view.config;

import app.render.callback.TimelineUtils;

import com.melsatra.insta360.basemedia.model.viewconstraint.Constraint;

import java.util.List;

import media.track.Segment;
import media.track.TrackRange;

public interface RecordSource {

    void setConstraint(Constraint constraint);

    Constraint getConstraint();

    boolean containsRecordListData();

    boolean containsRecordCallbackListData();

    List<Segment> getRecordList();

    List<TrackRange> getRecordCallbackList();

    double getTrimStart();

    double getTrimEnd();

    double getSpeedFactor();

    int[] getScreenRatio();

    /** Adjusts each recorded segment before tracks are built; may be null. */
    TimelineUtils.RecordConverter getRecordConverter();
}
