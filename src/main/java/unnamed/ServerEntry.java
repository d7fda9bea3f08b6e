/*
 * Parameter entry holding a name, a mode byte, an integer state, a lock flag and a byte payload,
 * exposed through the ParamBase getters and setters; matches decides whether two entries are
 * equivalent.
 */
package unnamed;

public class ServerEntry extends ParamBase {
    
        private String name   = null;
        private byte   mode   = 0;
        private int    state  = 1;
        
        private boolean locked;
        private byte[] payload;

        protected ServerEntry() {}
        
        /**
         * A null name becomes an empty string and a negative mode is stored as 0; the name is also
         * passed to setValue.
         */
        protected ServerEntry(String name, byte mode) {
                
            if (name == null) this.name = new String();
            else this.name = new String(name);
            this.mode = mode < 0 ? 0 : mode;
            setValue(this.name);

        }
        
        public void setMode(byte value) { mode = value; }
        
        @Override
        public void setInt(int value) { state = value; }
        
        /**
         * Copies only the name beyond what the base class copies; mode, state, lock flag and
         * payload keep their current values.
         */
        @Override
        protected void copyFrom(ParamBase source) {
            
            super.copyFrom(source);
            
            ServerEntry src = (ServerEntry)source;
            name = new String(src.name);
            
        }
        
        @Override
        public void setFlag(boolean flag) { locked = flag; }
        
        @Override
        public void setBytes(byte[] bytes) { payload = bytes; }
        
        /**
         * Requires the same class, names equal ignoring case, equal nonzero states, equal modes
         * when the state is 1 or 2, and an unlocked argument. Example: this entry with state 3 and
         * mode 1 against an unlocked entry with state 3 and mode 2 gives true, because mode is
         * compared only for states 1 and 2.
         */
        @Override
        public boolean matches(Object object) {
        
            if (this == object) return true;
            if (object == null || object.getClass() != getClass()) return false;
            
            ServerEntry entry = (ServerEntry)object;
            
            if (!entry.name.equalsIgnoreCase(name)) return false;
            if (entry.state != state || state == 0) return false;
            
            if (state == 1) {
                
                if (entry.mode != mode) return false;
                
            } else if (state == 2) {
                
                if (entry.mode != mode) return false;
                
            }
            
            if (entry.locked) return false;
            
            return true;
            
        }
        
        @Override
        public boolean isEmpty() {
            
            return locked;
            
        }
        
        @Override
        public int getInt() { return state; }
                
        @Override
        public byte getByte() { return mode; }
        
        @Override
        public byte[] getBytes() { return payload; }
    
    }
