package app.capture;

import java.util.ArrayList;
import java.util.List;

import util.TimeRanges;

public class CoordinatesEntry implements TimedEntry {
    public final long timestamp;
    public final Object coordinates;

    CoordinatesEntry(Object coordinates, long timestamp) {
        this.coordinates = coordinates;
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "CoordinatesInfo{" +
                "Coordinates=" + coordinates +
                ", Timestamp=" + timestamp +
                '}';
    }

    // backward
    public static List selectMatching(List list, long startTime, long endTime, boolean forceLast) {

        List selectedList = new ArrayList();

        for (int i = list.size() - 1; i > 0; i--) {
            CoordinatesEntry curCoordinates = (CoordinatesEntry) list.get(i - 1);
            CoordinatesEntry nextCoordinates = (CoordinatesEntry) list.get(i);

            if (TimeRanges.intersects(curCoordinates.timestamp, nextCoordinates.timestamp, startTime, endTime)) {
                selectedList.add(curCoordinates.coordinates);
                continue;
            }

            if (curCoordinates.timestamp < startTime) {
                break;
            }
        }

        // The last entry has no successor, so it is tested alone; forceLast adds it regardless.
        if (list.size() > 0) {
            CoordinatesEntry lastCoordinates = (CoordinatesEntry) list.get(list.size() - 1);
            if (forceLast || TimeRanges.intersects(lastCoordinates.timestamp, lastCoordinates.timestamp, startTime, endTime)) {
                selectedList.add(lastCoordinates.coordinates);
            }
        }

        return selectedList;
    }
}
