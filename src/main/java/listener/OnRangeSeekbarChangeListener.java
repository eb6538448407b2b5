package listener;

/**
 * Receives the selected range of a RangeSeekBar whenever it changes.
 */
public interface OnRangeSeekbarChangeListener {
    void onRangeChanged(Number minValue, Number maxValue);
}
