/*
 * Plain holder pairing a match value with a score, both set by the constructor.
 */
package com.evnolia.basic.model.course

class AddScoreBean {


    var match: Int = 0

    var score: Int = 0

    constructor(match: Int, score: Int) {
        this.match = match
        this.score = score
    }
}
