/*
 * Lists pinyin initials; getFuzzy pairs z, c and s with zh, ch and sh in both directions and
 * returns every other initial itself.
 */
package com.talletia.nlp.dict.py;

/**
 * 声母表
 *
 */
public enum Shengmu {

    b,p,m,f,d
    ,t,l,n,g,k
    ,h,j,q,x
    ,z() {

        public Shengmu getFuzzy(){
            return Shengmu.zh;
        }
    },c(){
        public Shengmu getFuzzy(){
            return Shengmu.ch;
        }
    },s(){
        public Shengmu getFuzzy(){
            return Shengmu.sh;
        }
    }
    ,zh() {

        public Shengmu getFuzzy(){
            return Shengmu.z;
        }
    },ch(){
        public Shengmu getFuzzy(){
            return Shengmu.c;
        }
    },sh(){
        public Shengmu getFuzzy(){
            return Shengmu.s;
        }
    }
    ,r,y,w
    ,none {
        // none prints as an empty string, so joining it into text adds nothing.
        public String toString(){
            return "";
        }
    };

    public Shengmu getFuzzy(){
        return this;
    }

}
