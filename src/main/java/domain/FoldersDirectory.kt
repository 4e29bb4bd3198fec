package domain

interface FoldersDirectory
