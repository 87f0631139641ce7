package com.talletia.nlp.dict.py;

/**
 * 韵母表
 *
 */
public enum Yunmu {

    /**
     * an/ang, en/eng and in/ing are fuzzy partners of each other; every other final is its own
     * fuzzy match.
     */
    a,ai
    ,an() {
        public Yunmu getFuzzy(){
            return Yunmu.ang;
        }
    },ang() {
        public Yunmu getFuzzy(){
            return Yunmu.an;
        }
    }
    ,ao,e,ei
    ,en() {
        public Yunmu getFuzzy(){
            return Yunmu.eng;
        }
    },eng() {
        public Yunmu getFuzzy(){
            return Yunmu.en;
        }
    }
    ,er,i,ia,ian,iang,iao,ie
    ,in() {
        public Yunmu getFuzzy(){
            return Yunmu.ing;
        }
    },ing() {
        public Yunmu getFuzzy(){
            return Yunmu.in;
        }
    }
    ,iong,iu,o,ong,ou,u,ua,uai,uan,uang,ue,ui,un,uo,v,ve;

    public Yunmu getFuzzy(){
        return this;
    }

}
