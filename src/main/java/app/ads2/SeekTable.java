/*
 * Maps a requested value to a pair of seek entries taken from two parallel arrays. The constructor
 * may prepend a zero entry. getSeekPoints takes the entry that ArraySearch.floorIndex picks in
 * offsetsBytes and, unless that entry is an exact or final match, the entry after it.
 */
package app.ads2;

public final class SeekTable implements SeekIndex {
    
    public final long[] timesUs;
    
    public final long[] offsetsBytes;
    
    public final long durationUs;
    
    public final boolean hasPoints;
    
    public SeekTable(long[] timesUs, long[] offsetsBytes, long durations) {
        super();
        final int expectedAudioStreamInfoBlockSize = timesUs.length;
        final int actualAudioStreamInfoBlockSize = offsetsBytes.length;
        final boolean k = expectedAudioStreamInfoBlockSize == actualAudioStreamInfoBlockSize;
        preconditions.Checks.checkArgument(k);
        final boolean offsetCount = actualAudioStreamInfoBlockSize > 0;
        this.hasPoints = offsetCount;
        // A first offset above zero makes both arrays shift one slot right with 0 at index 0, so
        // offsets {50, 120} with times {10, 20} become {0, 50, 120} and {0, 10, 20}; otherwise the
        // caller's arrays are kept by reference.
        if (offsetCount && offsetsBytes[0] > 0L) {
            this.timesUs = new long[actualAudioStreamInfoBlockSize + 1];
            this.offsetsBytes = new long[actualAudioStreamInfoBlockSize + 1];
            System.arraycopy(timesUs, 0, this.timesUs, 1, actualAudioStreamInfoBlockSize);
            System.arraycopy(offsetsBytes, 0, this.offsetsBytes, 1, actualAudioStreamInfoBlockSize);
        } else {
            this.timesUs = timesUs;
            this.offsetsBytes = offsetsBytes;
        }
        this.durationUs = durations;
    }
    
    @Override
    public final boolean isSeekable() {
        return hasPoints;
    }
    
    @Override
    public final long getDurationUs() {
        return durationUs;
    }

    @Override
    public final SeekPointPair getSeekPoints(final long timeUs) {
        SeekPointPair seekTable;
        SeekEntry entry;
        // Empty arrays make the table unseekable, and every request returns SeekEntry.START twice.
        if (!hasPoints) {
            entry = SeekEntry.START;
            seekTable = new SeekPointPair(entry, entry);
        } else {
            final long positionUs = timeUs;
            int targetIndex = ArraySearch.floorIndex(offsetsBytes, positionUs, true);
            final long targetTimeUs = offsetsBytes[targetIndex];
            final SeekEntry targetSeekPoint = new SeekEntry(targetTimeUs, timesUs[targetIndex]);
            // Example: offsets {0, 100, 200} with times {0, 5, 9} and a request of 150 at index 1
            // give entries (100, 5) and (200, 9); a request of 100, or index 2, gives one entry
            // twice.
            if (targetTimeUs == timeUs || targetIndex == offsetsBytes.length - 1) {
                seekTable = new SeekPointPair(targetSeekPoint, targetSeekPoint);
            } else {
                int lowerBound = targetIndex + 1;
                entry = new SeekEntry(offsetsBytes[lowerBound], timesUs[lowerBound]);
                seekTable = new SeekPointPair(targetSeekPoint, entry);
            }
        }
        return seekTable;
    }

}
