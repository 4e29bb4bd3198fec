package app.util2

import f90.b_2
import f90.z
import fb0.e_2
import jb0.c

fun<T> e_2<T>.toCompletable(): b_2 = toSingle().E()

fun<T> e_2<T>.toSingle(): z<T> = c().L()
